/*
 * Predicts each next reading by calling a MATLAB HMM function through matlabcontrol and adding the
 * returned change to the current avg_15m. Inputs are loaded from a CSV file or passed to setIn,
 * which also creates one HMMOutput per input carrying the timestamp and real value. runModel uses
 * input i to fill the prediction of output i+1, opening and exiting a hidden MATLAB session each
 * step. stopModel sets the shared volatile status, which the loop checks after each step.
 */
package ac.prediction.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import matlabcontrol.MatlabProxy;
import matlabcontrol.MatlabProxyFactory;
import matlabcontrol.MatlabProxyFactoryOptions;

public class HMM{
	private String TrainSetPath;
	private String MATLABPath;
	private String ModelPath;
	private ArrayList<HMMInput> in;
	/**
	 * Three features, ordered avg_30s, avg_15m, min_15m, as HMMInput holds them.
	 */
	private double[][] in_data = new double[1][3];
	private ArrayList<HMMOutput> out;
	private MatlabProxy _proxy;
	
	private volatile int status = 0;
	
	private static final int RUNNING = 1;
	private static final int STOP = 2;
	private static final int STOP_DONE = 3;
	private static final int DONE = 4;
	
	
	public HMM(){
		String os = System.getProperty("os.name");
		// Paths come from os.name; on a system matching neither branch they stay null until the
		// setters are used.
		if (os.contains("Window")) {
			TrainSetPath = "D:\\IAQ-Prediction\\IAQ.xlsx";
			MATLABPath = "C:\\Program Files\\MATLAB\\R2010b\\bin\\matlab.exe";
			ModelPath = "D:\\AirCleaner_Project\\Matlab";
		} else if (os.contains("Linux")) {
			TrainSetPath = "/opt/AirCleaner_Project/IAQ-Prediction/IAQ.xlsx";
			MATLABPath = "/opt/MATLAB/R2010a/bin/matlab";
			ModelPath = "/opt/AirCleaner_Project/Matlab";
		}
		in = new ArrayList<HMMInput>();
		out = new ArrayList<HMMOutput>();
	}
	
	
	/**
	 * Leaves out empty, so setOut or generateOutput must fill it before runModel or every write of
	 * a prediction fails.
	 */
	public HMM(String tPath, String matlabPath, String modelPath, ArrayList<HMMInput> input, String id) {
		TrainSetPath = tPath;
		MATLABPath = matlabPath;
		ModelPath = modelPath;
		in = input;
		out = new ArrayList<HMMOutput>();

	}

	
	public void runModel(){
		status = RUNNING;
		MatlabProxyFactoryOptions options = new MatlabProxyFactoryOptions.Builder().setHidden(true).setMatlabLocation(MATLABPath).build();
		MatlabProxyFactory factory = new MatlabProxyFactory(options);
		// Input i predicts output i+1, so the last input has no slot: 4 inputs give 3 steps
		// filling out[1..3]. Empty or one-element lists skip the loop and end with status DONE.
		for(int i=0; i<in.size()-1 ; i++){
			HMMInput hi = in.get(i);
			in_data[0][0] = hi.getAvg_30s();
			in_data[0][1] = hi.getAvg_15m();
			in_data[0][2] = hi.getMin_15m();
			System.out.println(getClass().getName() + ": in_data > " + in_data[0][0] + ", "+in_data[0][1] + ", "+in_data[0][2]);
			System.out.println(getClass().getName() + ": " + i + "count   " + TrainSetPath);
			double future = 0.0; 
			try {
				_proxy = factory.getProxy();
				if(_proxy != null){
					_proxy.eval("cd "+ModelPath);
					// Asks hmm_prediction1 for three return values and uses only the third.
					Object[] result = _proxy.returningFeval("hmm_prediction1", 3, in_data, TrainSetPath);
					double[] output = (double[]) result[2];					
					// The model's first value is treated as a change from the current avg_15m, for
					// example 40.0 plus 2.5 gives a prediction of 42.5.
					future = hi.getAvg_15m()+output[0];
					System.out.println("Prediction Value: "+future);
		        	// An out list shorter than i+2 makes this throw; the exception is printed and
		        	// that step's prediction is lost.
		        	out.get(i+1).setP_val(future);
					_proxy.exit();
				}else{
					System.out.println("Proxy can not cretated at this time");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Runs whether or not the call succeeded, so a session is not left open after a
				// failure.
				try{
					if(_proxy != null)
						_proxy.exit();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			// Seen only after a full step, so stopping waits for the current MATLAB call.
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
			HMMOutput item = out.get(i);
			System.out.println(item.getTimestamp()+", "+item.getR_val()+", "+item.getP_val());
		}
	}
	
	/**
	 * Appends without clearing, so out must start empty for out[i] to match in[i].
	 */
	public void generateOutput(){
		for(int i=0; i< in.size();i++){
			HMMInput hi = in.get(i);
			HMMOutput ho = new HMMOutput();
			ho.setTimestamp(hi.getTimestamp());
			ho.setR_val(hi.getAvg_15m());
			out.add(ho);
		}		
	}
	
	public void generateInput(){
		String inFile = "d:\\pm10_0100_2000_avg_avg_min.csv";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(new File(inFile)));
			String row = "";
			// Each row needs a timestamp and three numbers; fewer fields or bad numbers throw, and
			// reading stops with a RuntimeException while earlier rows stay added.
			while((row = br.readLine()) != null){
				String[] items = row.split(",");
				HMMInput hi = new HMMInput(items[0],Double.parseDouble(items[1]),Double.parseDouble(items[2]),Double.parseDouble(items[3]));
				in.add(hi);
				HMMOutput ho = new HMMOutput();
				ho.setTimestamp(items[0]);
				// The real value comes from the third column of the row.
				ho.setR_val(Double.parseDouble(items[2]));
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
			HMMInput item = in.get(i);
			System.out.println(item.getTimestamp()+", "+item.getAvg_30s()+", "+item.getAvg_15m()+", "+item.getMin_15m());
		}
	}

	
	/**
	 * generateInput must run before runModel so that in and out are filled and aligned;
	 * printOutput then lists the results.
	 */
	public static void main(String[] args) {
		HMM hmm = new HMM();
		hmm.generateInput(); //<-- input file
		hmm.runModel();
		hmm.printOutput();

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

	public ArrayList<HMMInput> getIn() {
		return in;
	}

	/**
	 * Also builds the outputs for the new inputs, appending to whatever out already holds.
	 */
	public void setIn(ArrayList<HMMInput> in) {
		this.in = in;
		this.generateOutput();
	}

	public ArrayList<HMMOutput> getOut() {
		return out;
	}

	public void setOut(ArrayList<HMMOutput> out) {
		this.out = out;
	}
	
}
