/*
 * Holds one input row for the prediction model: a timestamp string and the three readings sent to
 * MATLAB, namely the 30-second average, the 15-minute average and the 15-minute minimum.
 */
package ac.prediction.model;

public class HMMInput {
	private String timestamp;
	private double avg_30s;
	private double avg_15m;
	private double min_15m;

	/**
	 * All readings start at zero until the setters fill them in.
	 */
	public HMMInput()
	{
		this.timestamp = "";
		this.avg_30s = 0.0;
		this.avg_15m = 0.0;
		this.min_15m = 0.0;
	}
	
	/**
	 * The parameter order matches the CSV columns that HMM1.generateInput reads.
	 */
	public HMMInput(String t, double avg_30s, double avg_15m, double min_15m)
	{
		this.timestamp = t;
		this.avg_30s = avg_30s;
		this.avg_15m = avg_15m;
		this.min_15m = min_15m;
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public double getAvg_30s() {
		return avg_30s;
	}
	public void setAvg_30s(double avg_30s) {
		this.avg_30s = avg_30s;
	}
	public double getAvg_15m() {
		return avg_15m;
	}
	public void setAvg_15m(double avg_15m) {
		this.avg_15m = avg_15m;
	}
	public double getMin_15m() {
		return min_15m;
	}
	public void setMin_15m(double min_15m) {
		this.min_15m = min_15m;
	}
}
