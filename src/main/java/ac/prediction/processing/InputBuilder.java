package ac.prediction.processing;

import ac.db.entity.SensorDataBean;

import java.util.List;

/**
 * Builds the model input from a sensor's 30-second averages, oldest first.
 */
public class InputBuilder {
	private List<SensorDataBean> list;

	public InputBuilder(List<SensorDataBean> list) {
		this.list = list;
	}

	/**
	 * One row per reading: [avg_30s, avg_15m, min_15m], where avg_15m and min_15m are the mean and
	 * the minimum of the readings up to and including it. Null below two readings.
	 */
	public double[][] setInput() {
		// Callers must handle null; one reading makes no series.
		if (list.size() < 2)
			return null;
		double[][] input = new double[list.size()][3];
		double sum = 0;
		// Starting at the largest double makes the first reading the minimum.
		double min = Double.MAX_VALUE;
		for (int i = 0; i < list.size(); i++) {
			double v = list.get(i).getValue();
			sum += v;
			min = Math.min(min, v);
			input[i][0] = v;
			// Readings 30, 10, 50 give means 30, 20, 30 and minima 30, 10, 10.
			input[i][1] = sum / (i + 1);
			input[i][2] = min;
		}
		return input;
	}

	/**
	 * The mean of all the readings.
	 */
	public double getAvg() {
		double sum = 0;
		for (SensorDataBean b : list)
			sum += b.getValue();
		// An empty list gives 0.0/0, which is NaN.
		return sum / list.size();
	}
}
