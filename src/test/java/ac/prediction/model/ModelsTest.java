/*
 * Runs ANN, HMM and HMM1 on small fixed inputs through the program at stubs/matlab/matlab, then
 * checks the status each ends in and its predicted values. The first output row is expected to
 * keep a p_val of 0, and each later row to be predicted from the row before. The thread test
 * starts one model in annThread1 and one in hmmThread1, stops both once they report status 1, and
 * expects status 3 with the last row unpredicted.
 */
package ac.prediction.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ac.prediction.thread.test.annThread1;
import ac.prediction.thread.test.hmmThread1;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Runs the models through matlabcontrol and the MATLAB stand-in of stubs/matlab.
 */
public class ModelsTest {
	private static final String ROOT = System.getProperty("user.dir");
	private static final String TRAIN = ROOT + "/IAQ-Prediction/IAQ.xlsx";
	private static final String MATLAB = ROOT + "/stubs/matlab/matlab";
	private static final String MODEL = ROOT + "/Matlab";
	/**
	 * There are only four rows: annInput and hmmInput take the first n, so any n above four runs
	 * past the array.
	 */
	private static final double[][] ROWS = { { 41.2, 52.3, 33.1, 42.15 }, { 44.8, 52.3, 33.1, 42.38 }, { 47.5, 52.3, 33.1, 42.71 }, { 45.1, 52.3, 34.0, 42.96 } };

	private static ArrayList<ANNInput> annInput(int n) {
		ArrayList<ANNInput> in = new ArrayList<ANNInput>();
		for (int i = 0; i < n; i++)
			in.add(new ANNInput("t" + i, ROWS[i][0], ROWS[i][1], ROWS[i][2], ROWS[i][3]));
		return in;
	}

	private static ArrayList<HMMInput> hmmInput(int n) {
		ArrayList<HMMInput> in = new ArrayList<HMMInput>();
		for (int i = 0; i < n; i++)
			in.add(new HMMInput("t" + i, ROWS[i][0], ROWS[i][3], ROWS[i][2]));
		return in;
	}

	/** p_val of the rows after the first is the row before's avg_15m plus a change of a few units. */
	private static void assertChangePredicted(List<HMMOutput> out, List<HMMInput> in) {
		assertEquals(0, out.get(0).getP_val(), 0);
		for (int i = 1; i < out.size(); i++)
			assertEquals(in.get(i - 1).getAvg_15m(), out.get(i).getP_val(), 3);
	}

	@Test
	public void annPredictsEachFollowingRow() {
		ANN ann = new ANN(TRAIN, MATLAB, MODEL, null, "1");
		ann.setIn(annInput(3));
		ann.runModel();
		// Status 4 is what the tests expect after a run that finishes.
		assertEquals(4, ann.getStatus());
		assertEquals(0, ann.getOut().get(0).getP_val(), 0);
		for (int i = 1; i < 3; i++)
			assertEquals(ROWS[i][3], ann.getOut().get(i).getP_val(), 5);
	}

	@Test
	public void hmmAndHmm1AddThePredictedChange() {
		HMM hmm = new HMM(TRAIN, MATLAB, MODEL, null, "1");
		hmm.setIn(hmmInput(3));
		hmm.runModel();
		assertEquals(4, hmm.getStatus());
		assertChangePredicted(hmm.getOut(), hmm.getIn());
		HMM1 hmm1 = new HMM1(TRAIN, MATLAB, MODEL, null, "1");
		hmm1.setIn(hmmInput(3));
		hmm1.runModel();
		assertEquals(4, hmm1.getStatus());
		assertChangePredicted(hmm1.getOut(), hmm1.getIn());
		// Both models are expected to give the same last prediction, to within 1e-9.
		assertEquals(hmm.getOut().get(2).getP_val(), hmm1.getOut().get(2).getP_val(), 1e-9);
	}

	@Test
	public void missingTrainingSetLeavesNoPrediction() {
		// The training file does not exist; the run still ends at status 4, but row 1 keeps its
		// p_val of 0.
		HMM1 hmm1 = new HMM1(ROOT + "/none.xlsx", MATLAB, MODEL, null, "1");
		hmm1.setIn(hmmInput(2));
		hmm1.runModel();
		assertEquals(4, hmm1.getStatus());
		assertEquals(0, hmm1.getOut().get(1).getP_val(), 0);
	}


	@Test
	public void threadsStopAfterTheCurrentRow() throws Exception {
		ANN ann = new ANN(TRAIN, MATLAB, MODEL, null, "1");
		ann.setIn(annInput(4));
		annThread1 a = new annThread1(ann);
		HMM hmm = new HMM(TRAIN, MATLAB, MODEL, null, "1");
		hmm.setIn(hmmInput(4));
		hmmThread1 h = new hmmThread1(hmm);
		a.start();
		h.start();
		// Waits until both models report status 1 before stopping them, so that each stop reaches
		// a running model.
		while (ann.getStatus() != 1 || hmm.getStatus() != 1)
			Thread.sleep(10);
		assertTrue(a.stopModel());
		assertTrue(h.stopModel());
		// The joins are bounded at 120 s, so a thread that never ends makes the assertions fail
		// rather than hold up the test.
		a.join(120000);
		h.join(120000);
		// The expected status after a stop is 3; row 3 is never reached, so its prediction stays
		// 0.
		assertEquals(3, ann.getStatus());
		assertEquals(3, hmm.getStatus());
		assertEquals(0, ann.getOut().get(3).getP_val(), 0);
		assertEquals(0, hmm.getOut().get(3).getP_val(), 0);
	}
}
