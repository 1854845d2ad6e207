/*
 * Holds one time step of readings, a timestamp string and four statistics, which ANN copies into
 * its feature row.
 */
package ac.prediction.model;

public class ANNInput {
	private String timestamp;
	private double avg_30s;
	private double max_15m;
	private double min_15m;
	private double avg_15m;
	
	/**
	 * Gives an empty timestamp and zero values.
	 */
	public ANNInput(){
		timestamp = "";
		avg_30s = 0;
		max_15m = 0;
		min_15m = 0;
		avg_15m = 0;
		
	}
	
	/**
	 * Arguments follow field order avg_30s, max_15m, min_15m, avg_15m, the same order ANN passes
	 * to its model.
	 */
	public ANNInput(String t, double avg_30s, double max_15m, double min_15m, double avg_15m){
		timestamp = t;
		this.avg_30s = avg_30s;
		this.max_15m = max_15m;
		this.min_15m = min_15m;
		this.avg_15m = avg_15m;
		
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

	public double getMax_15m() {
		return max_15m;
	}

	public void setMax_15m(double max_15m) {
		this.max_15m = max_15m;
	}

	public double getMin_15m() {
		return min_15m;
	}

	public void setMin_15m(double min_15m) {
		this.min_15m = min_15m;
	}

	public double getAvg_15m() {
		return avg_15m;
	}

	public void setAvg_15m(double avg_15m) {
		this.avg_15m = avg_15m;
	}

}
