package ac.prediction.model;

/**
 * One output row: the timestamp, the real value and the predicted value, which stays 0 until a
 * prediction is set.
 */
public class ANNOutput {
	private String timestamp;
	/**
	 * Both values start at 0, so an unset prediction looks the same as a predicted 0.
	 */
	private double r_val;
	private double p_val;

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public double getR_val() {
		return r_val;
	}

	public void setR_val(double r_val) {
		this.r_val = r_val;
	}

	public double getP_val() {
		return p_val;
	}

	public void setP_val(double p_val) {
		this.p_val = p_val;
	}
}
