/*
 * Checks InputBuilder's null result below two readings and its per-row values. All readings share
 * one sensor id and an empty time, since only the values are used.
 */
package ac.prediction.processing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ac.db.entity.SensorDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class InputBuilderTest {
	private static List<SensorDataBean> readings(double... values) {
		List<SensorDataBean> list = new ArrayList<SensorDataBean>();
		for (double v : values)
			list.add(new SensorDataBean("s1", "", v));
		return list;
	}

	@Test
	public void nullBelowTwoReadings() {
		assertNull(new InputBuilder(readings()).setInput());
		assertNull(new InputBuilder(readings(5)).setInput());
	}

	@Test
	public void rowsHoldReadingRunningMeanAndRunningMinimum() {
		// For readings 30, 10 and 50, the running means are 30, 20 and 30, the running minima 30,
		// 10 and 10, and the overall mean is 30.
		InputBuilder in = new InputBuilder(readings(30, 10, 50));
		double[][] input = in.setInput();
		assertArrayEquals(new double[] { 30, 30, 30 }, input[0], 1e-9);
		assertArrayEquals(new double[] { 10, 20, 10 }, input[1], 1e-9);
		assertArrayEquals(new double[] { 50, 30, 10 }, input[2], 1e-9);
		assertEquals(30, in.getAvg(), 1e-9);
	}
}
