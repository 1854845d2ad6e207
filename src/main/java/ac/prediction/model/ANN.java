/*
 * Predicts each next reading from the current one by calling a MATLAB neural-network function
 * through matlabcontrol, using a fresh hidden MATLAB session for each step. Inputs come from a CSV
 * file (generateInput) or from setIn, and each ANNOutput keeps the timestamp and real avg_15m
 * value of the input at the same index. runModel walks the inputs and writes each prediction into
 * the output one index ahead, so in and out must be equal in length and aligned before it runs.
 * The volatile status lets another thread call stopModel to end the loop between steps.
 */
package ac.prediction.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import matlabcontrol.MatlabProxy;
import matlabcontrol.MatlabProxyFactory;
import matlabcontrol.MatlabProxyFactoryOptions;

public class ANN{
	private String TrainSetPath;
	private String MATLABPath;
	private String ModelPath;
	private ArrayList<ANNInput> in;
	/**
	 * A single 1x4 row reused for every call, holding avg_30s, max_15m, min_15m and avg_15m in
	 * that order.
	 */
	private double[][] in_data = new double[1][4];
	private ArrayList<ANNOutput> out;
	private MatlabProxy _proxy;
	
	/**
	 * Stays 0 until runModel starts, then RUNNING, and at the end DONE, or STOP_DONE if stopModel
	 * was called.
	 */
	private volatile int status = 0;
	
	private static final int RUNNING = 1;
	private static final int STOP = 2;
	private static final int STOP_DONE = 3;
	private static final int DONE = 4;
	
	public ANN(){
		String os = System.getProperty("os.name");
		// The paths depend on the os.name property; on any other system all three stay null.
		if (os.contains("Window")) {
			TrainSetPath = "D:\\IAQ-Prediction\\IAQ.xlsx";
			MATLABPath = "C:\\Program Files\\MATLAB\\R2010b\\bin\\matlab.exe";
			ModelPath = "D:\\AirCleaner_Project\\Matlab";
		} else if (os.contains("Linux")) {
			TrainSetPath = "/opt/AirCleaner_Project/IAQ-Prediction/IAQ.xlsx";
			MATLABPath = "/opt/MATLAB/R2010a/bin/matlab";
			ModelPath = "/opt/AirCleaner_Project/Matlab";
		}
		in = new ArrayList<ANNInput>();
		out = new ArrayList<ANNOutput>();
	}
	
	public ANN(String tPath, String matlabPath, String modelPath, ArrayList<ANNInput> input, String id) {
		TrainSetPath = tPath;
		MATLABPath = matlabPath;
		ModelPath = modelPath;
		in = input;
		out = new ArrayList<ANNOutput>();

	}

	public void runModel(){
		status = RUNNING;
		MatlabProxyFactoryOptions options = new MatlabProxyFactoryOptions.Builder().setHidden(true).setMatlabLocation(MATLABPath).build();
		MatlabProxyFactory factory = new MatlabProxyFactory(options);
		// The loop stops one short because input i predicts output i+1: with 5 inputs, i runs 0..3
		// and fills out[1..4], and out[0] gets no prediction. With 0 or 1 input the loop does not
		// run and status becomes DONE.
		for(int i=0; i<in.size()-1 ; i++){
			ANNInput hi = in.get(i);
			in_data[0][0] = hi.getAvg_30s();
			in_data[0][1] = hi.getMax_15m();
			in_data[0][2] = hi.getMin_15m();
			in_data[0][3] = hi.getAvg_15m();
			System.out.println(getClass().getName() + ": in_data > " + in_data[0][0] + ", "+in_data[0][1] + ", "+in_data[0][2] + ", "+in_data[0][3]);
			System.out.println(getClass().getName() + ": " + i + " count   " + TrainSetPath);
			double future = 0.0; 
			try {
				_proxy = factory.getProxy();
				if(_proxy != null){
					_proxy.eval("cd "+ModelPath);
					// Runs nn_prediction after changing into ModelPath, asking for one return
					// value and passing the feature row and the training-set path.
					Object[] result = _proxy.returningFeval("nn_prediction", 1, in_data, TrainSetPath);
					double[] output = (double[]) result[0];
					future = output[0]; 
					System.out.println("prediction_value= "+future);
		        	(out.get(i+1)).setP_val(future);
					_proxy.exit();
				}else{
					System.out.println("Proxy can not cretated at this time");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Exits the session even when eval, the call or the cast fails.
				try{
					if(_proxy != null)
						_proxy.exit();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			// Stop is checked only between steps, so a MATLAB call already running finishes first.
			if(status == STOP){
				try{
					if(_proxy != null)
						_proxy.exit();
				}catch(Exception ex){
					ex.printStackTrace();
				}
				status = STOP_DONE;
				break;
			}
		}
		if(status == STOP_DONE){
			try{
				if(_proxy != null)
					_proxy.exit();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}else{
			status = DONE;
			try{
				if(_proxy != null)
					_proxy.exit();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	public void stopModel(){
		status = STOP;
	}
	
	public void setStatus(int s){
		status = s;
	}
	
	public int getStatus(){
		return status;
	}
	
	public void printOutput(){
		for(int i=0; i< out.size();i++){
			ANNOutput item = out.get(i);
			System.out.println(item.getTimestamp()+", "+item.getR_val()+", "+item.getP_val());
		}
	}
	
	/**
	 * Appends one output per input without clearing out, so calling it on a non-empty list leaves
	 * older entries in front and breaks the index alignment runModel needs.
	 */
	public void generateOutput(){
		for(int i=0; i< in.size();i++){
			ANNInput hi = in.get(i);
			ANNOutput ho = new ANNOutput();
			ho.setTimestamp(hi.getTimestamp());
			ho.setR_val(hi.getAvg_15m());
			out.add(ho);
		}		
	}
	
	public void generateInput(){
		String inFile = "d:\\nn.csv";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(new File(inFile)));
			String row = "";
			// A short row or a non-numeric field throws, and the wrapped RuntimeException ends
			// reading; rows read before it stay in both lists.
			while((row = br.readLine()) != null){
				// Rows are expected to be timestamp and four numbers. The real value is avg_15m, as in
				// generateOutput.
				String[] items = row.split(",");
				ANNInput hi = new ANNInput(items[0],Double.parseDouble(items[1]),Double.parseDouble(items[2]),Double.parseDouble(items[3]),Double.parseDouble(items[4]));
				in.add(hi);
				ANNOutput ho = new ANNOutput();
				ho.setTimestamp(items[0]);
				ho.setR_val(Double.parseDouble(items[4]));
				out.add(ho);
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			try{
				if(br!=null)
					br.close();
			}catch(Exception ex){
			}
		}
	}
	
	public void printInput(){
		for(int i=0; i< in.size();i++){
			ANNInput item = in.get(i);
			System.out.println(item.getTimestamp()+", "+item.getAvg_30s()+", "+item.getMax_15m()+", "+item.getMin_15m()+", "+item.getAvg_15m());
		}
	}

	
	/**
	 * The order matters: generateInput fills in and out, runModel writes predictions into out, and
	 * printOutput shows timestamp, real and predicted values.
	 */
	public static void main(String[] args) {
		ANN ann = new ANN();
		ann.generateInput(); //<-- input file
		ann.runModel();
		ann.printOutput();

	}

	public String getTrainSetPath() {
		return TrainSetPath;
	}

	public void setTrainSetPath(String trainSetPath) {
		TrainSetPath = trainSetPath;
	}

	public String getMATLABPath() {
		return MATLABPath;
	}

	public void setMATLABPath(String mATLABPath) {
		MATLABPath = mATLABPath;
	}

	public String getModelPath() {
		return ModelPath;
	}

	public void setModelPath(String modelPath) {
		ModelPath = modelPath;
	}

	public ArrayList<ANNInput> getIn() {
		return in;
	}

	/**
	 * Replaces the inputs and appends matching outputs, so out should be empty beforehand.
	 */
	public void setIn(ArrayList<ANNInput> in) {
		this.in = in;
		this.generateOutput();
	}

	public ArrayList<ANNOutput> getOut() {
		return out;
	}

	public void setOut(ArrayList<ANNOutput> out) {
		this.out = out;
	}
	
}
