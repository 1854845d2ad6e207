/*
 * Wraps a window's end, later time, predicted value and mean into one PredictDataBean, which is
 * built once and returned unchanged.
 */
package ac.prediction.processing;

import ac.db.entity.PredictDataBean;

/**
 * Makes the prediction row that HMMManager stores.
 */
public class OutputBuilder {
	private PredictDataBean output;

	public OutputBuilder(String sid, String end, String later, double future, double avg) {
		output = new PredictDataBean(sid, end, later, future, avg);
	}

	public PredictDataBean getOutput() {
		return output;
	}
}
