/*
 * Predicts a future 15-minute average for each row of sensor input by calling a MATLAB function
 * through a hidden MATLAB proxy, one row at a time. Input rows come from a CSV file or from setIn.
 * Each input row also yields an output row holding its timestamp and its measured 15-minute
 * average as the real value. runModel stores each row's prediction on the next output row, so out
 * must be built before it runs. A volatile status field lets another thread ask the loop to stop
 * between rows.
 */
package ac.prediction.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import matlabcontrol.MatlabProxy;
import matlabcontrol.MatlabProxyFactory;
import matlabcontrol.MatlabProxyFactoryOptions;

public class HMM1 {
	private String TrainSetPath;
	private String MATLABPath;
	private String ModelPath;
	private ArrayList<HMMInput> in;
	/**
	 * A single 1x3 row reused for every MATLAB call, holding the current input's avg_30s, avg_15m
	 * and min_15m in that order.
	 */
	private double[][] in_data = new double[1][3];
	private ArrayList<HMMOutput> out;
	
	private MatlabProxy _proxy = null;
	
	/**
	 * Stays 0 until runModel starts; volatile so that a write from stopModel or setStatus on
	 * another thread is seen by the running loop.
	 */
	private volatile int status = 0;
	private static final int	RUNNING	= 1;
	private static final int	STOP	= 2;
	private static final int	STOP_DONE = 3;
	private static final int	DONE	= 4;
	
	public HMM1()
	{
		// On an operating system whose name contains neither Window nor Linux, all three paths
		// stay null.
		if (System.getProperty("os.name").contains("Window")) {
			TrainSetPath = "D:\\IAQ-Prediction\\IAQ.xlsx";
			
			MATLABPath = "C:\\Program Files\\MATLAB\\R2010b\\bin\\matlab.exe";
			ModelPath = "D:\\AirCleaner_Project\\Matlab";
		}
		else if(System.getProperty("os.name").contains("Linux")) {
			TrainSetPath = "/opt/AirCleaner_Project/IAQ-Prediction/IAQ.xlsx";
			MATLABPath = "/opt/MATLAB/R2010a/bin/matlab";
			ModelPath = "/opt/AirCleaner_Project/Matlab";
		}
		
		in = new ArrayList<HMMInput>();
		out = new ArrayList<HMMOutput>();
	}
	
	public HMM1(String tPath, String matlabPath, String modelPath, ArrayList<HMMInput> input, String id)
	{
		this.TrainSetPath = tPath;
		this.MATLABPath = matlabPath;
		this.ModelPath = modelPath;
		this.in = input;
		// out starts empty here, so generateOutput must run before runModel, which writes to out
		// at index i+1.
		this.out = new ArrayList<HMMOutput>();
	}
	
	public void runModel()
	{
		status = RUNNING;
		// The options are built once per run, while each row below asks the factory for a new
		// hidden MATLAB session.
		MatlabProxyFactoryOptions options = new MatlabProxyFactoryOptions.Builder().
												setHidden(true).
												setMatlabLocation(MATLABPath).
												build();
		MatlabProxyFactory factory = new MatlabProxyFactory(options);
		// Stops one short of the end because the prediction from row i is stored on output row
		// i+1, and the last row has no successor.
		for(int i = 0; i < (in.size()-1); i++)
		{
			HMMInput hi = in.get(i);
			in_data[0][0] = hi.getAvg_30s();
			in_data[0][1] = hi.getAvg_15m();
			in_data[0][2] = hi.getMin_15m();
			Object[] result = null;
			double future = 0.0;
			_proxy = null;
			try
			{
				_proxy = factory.getProxy();
				_proxy.eval("cd " + ModelPath);
				if (_proxy != null)
				{
					// Asks for three return values, passing the 1x3 row and the training set path.
					result = _proxy.returningFeval("hmm_prediction1",3,in_data,TrainSetPath);
					_proxy.exit();
					// Adds the first element of the third return value to the current 15-minute
					// average, e.g. 40.0 + (-2.5) gives 37.5.
					future = hi.getAvg_15m() + ((double[])result[2])[0];
					System.out.println("Prediction Value: " + future);
					out.get(i+1).setP_val(future);
				}
				else
					System.out.println("Proxy can not cretated at this time");
					
			}
			catch (Exception e)
			{
				e.printStackTrace();
				try 
				{
					if (_proxy != null) _proxy.exit();
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			finally
			{
				try 
				{
					if (_proxy != null) _proxy.exit();
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			// A stop request is only seen here, after the current row's MATLAB call has finished,
			// so stopping can lag by one call.
			if(status == STOP)
			{
				try 
				{
					if (_proxy != null) _proxy.exit();
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				status = STOP_DONE;
				break;
			}
		}
		// A stopped run returns without setting DONE, so callers can tell STOP_DONE apart from a
		// full run.
		if(status == STOP_DONE)
		{
			try 
			{
				if (_proxy != null) _proxy.exit();
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
			return;
		}
		status = DONE;
		try 
		{
			if (_proxy != null) _proxy.exit();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	public void stopModel()
	{
		status = STOP;
	}
	
	public void setStatus(int s)
	{
		status = s;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public void printOutput()
	{
		for(int i= 0; i < out.size(); i++)
		{
			HMMOutput item = out.get(i);
			System.out.println(item.getTimestamp()+", "+item.getR_val()+", "+item.getP_val());
		}
	}
	
	public void generateOutput()
	{
		// Appends to out without clearing it, so a second call, or a second setIn, adds a second
		// set of rows.
		for (int i = 0; i<in.size(); i++)
		{
			HMMInput hi = in.get(i);
			HMMOutput ho = new HMMOutput();
			ho.setTimestamp(hi.getTimestamp());
			ho.setR_val(hi.getAvg_15m());
			out.add(ho);
		}
	}
	
	/**
	 * Each line must be timestamp,avg_30s,avg_15m,min_15m. A missing file or a line that fails
	 * to parse ends reading with an exception.
	 */
	public void generateInput()
	{
		// Reads this fixed path whatever paths the constructor set.
		String inFile = "d:\\pm10_0100_2000_avg_avg_min.csv";
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new FileReader(new File(inFile)));
			String row;
			while((row = br.readLine()) != null)
			{
				// This is a plain comma split, so a header row or a quoted field makes parseDouble
				// throw.
				String[] items = row.split(",");
				HMMInput hi = new HMMInput(items[0], Double.parseDouble(items[1]), Double.parseDouble(items[2]), Double.parseDouble(items[3]));
				in.add(hi);
				HMMOutput ho = new HMMOutput();
				ho.setTimestamp(items[0]);
				ho.setR_val(Double.parseDouble(items[2]));
				// in and out grow in step, so index i refers to the same row in both lists.
				out.add(ho);
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			try
			{
				if(br != null) br.close();
			}
			catch(Exception ex)
			{}
		}
	}
	
	public void printInput()
	{
		for(int i = 0; i < in.size(); i++)
		{
			HMMInput item = in.get(i);
			System.out.println(item.getTimestamp()+", "+item.getAvg_30s()+", "+item.getAvg_15m()+", "+item.getMin_15m());
		}
	}
	
	public static void main(String[] args)
	{
		HMM1 hmm = new HMM1();
		hmm.generateInput();
		// runModel relies on generateInput having filled out first.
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

	public void setIn(ArrayList<HMMInput> in) {
		this.in = in;
		// Builds the output rows from the new input; see generateOutput for what happens on
		// repeated calls.
		generateOutput();
	}

	public ArrayList<HMMOutput> getOut() {
		return out;
	}

	public void setOut(ArrayList<HMMOutput> out) {
		this.out = out;
	}
	
}
