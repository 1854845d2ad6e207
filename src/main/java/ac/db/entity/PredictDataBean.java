package ac.db.entity;

/**
 * One prediction: baseTime is the end of the input window, predictTime the later time that is
 * predicted, currentAvg the mean of the window's readings.
 */
public class PredictDataBean {
	private String sid;
	private String baseTime;
	private String predictTime;
	private double predictValue;
	private double currentAvg;

	/**
	 * Both times must be yyyy-MM-dd HH:mm:ss strings, because DbManager casts them to timestamps
	 * when storing.
	 */
	public PredictDataBean(String sid, String baseTime, String predictTime, double predictValue, double currentAvg) {
		this.sid = sid;
		this.baseTime = baseTime;
		this.predictTime = predictTime;
		this.predictValue = predictValue;
		this.currentAvg = currentAvg;
	}

	public String getSid() {
		return sid;
	}

	public String getBaseTime() {
		return baseTime;
	}

	public String getPredictTime() {
		return predictTime;
	}

	public double getPredictValue() {
		return predictValue;
	}

	public double getCurrentAvg() {
		return currentAvg;
	}
}
