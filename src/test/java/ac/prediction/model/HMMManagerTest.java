/*
 * Tests HMMManager's static removeSensorInfo filter, then a full run of main against the database.
 * The end-to-end test seeds four sensors, writes four readings each in the five minutes before
 * now, and runs main. It then polls until a prediction for the window's later time appears and
 * checks which sensors got one.
 */
package ac.prediction.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ac.db.DbManager;
import ac.db.TestDb;
import ac.db.entity.PredictDataBean;
import ac.db.entity.SensorInfo;
import ac.prediction.processing.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class HMMManagerTest {
	@Test
	public void removesExcludedIdsNextToEachOther() {
		List<SensorInfo> s = new ArrayList<SensorInfo>();
		// The two excluded ids sit side by side, with a third at the end, and all of them must go,
		// leaving only 1 and 2 in order.
		for (String id : new String[] { "1", "2040801", "2050701", "2", "2200401" })
			s.add(new SensorInfo(id));
		List<SensorInfo> r = HMMManager.removeSensorInfo(s);
		assertEquals(2, r.size());
		assertEquals("1", r.get(0).getSID());
		assertEquals("2", r.get(1).getSID());
	}

	/** Needs setup.sh's database and MATLAB stand-in on PATH and under /opt. */
	@Test
	public void storesOnePredictionForEachPm10SensorWithReadings() throws Exception {
		// ids[2] has type 1 but is expected to get no prediction, like the excluded ids above;
		// ids[3] has type 2.
		String[] ids = { "2010101", "2010102", "2040801", "3000001" };
		double[][] values = { { 40, 44, 42, 43 }, { 60, 57, 58, 55 }, { 20, 21, 22, 23 }, { 10, 11, 12, 13 } };
		TestDb.clear();
		TestDb.exec("INSERT INTO sensor_info (snsr_id, snsr_type) VALUES (?, '1'), (?, '1'), (?, '1'), (?, '2')", (Object[]) ids);
		// the window ends at the minute that the service starts in: keep clear of the next one
		while (Calendar.getInstance().get(Calendar.SECOND) > 50)
			Thread.sleep(500);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// The readings fall at now minus 5, 4, 3 and 2 minutes, all inside the 15 minutes ending
		// at the current minute. For example, at 10:07:30 the window ends at 10:07:00 and the
		// readings fall at 10:02:30 through 10:05:30.
		for (int i = 0; i < ids.length; i++)
			for (int j = 0; j < 4; j++)
				TestDb.reading(ids[i], f.format(new Date(now - (5 - j) * 60000L)), values[i][j]);
		// This is computed before main so that it matches the later time of the service's own
		// window, provided both fall in the same minute.
		String later = new CalendarUtil().getLaterDate();
		HMMManager.main(null);

		DbManager db = new DbManager();
		// Polls once a second for up to 60 s, since the prediction may be stored after main
		// returns.
		for (int t = 0; t < 60 && db.getPredictTableData(ids[1], later).isEmpty(); t++)
			Thread.sleep(1000);
		for (int i = 0; i < 2; i++) {
			List<PredictDataBean> pd = db.getPredictTableData(ids[i], later);
			assertEquals(1, pd.size());
			double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
			for (double v : values[i]) {
				sum += v;
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
			// currentAvg must be the mean of the four readings, for example 42.25 for 40, 44, 42
			// and 43, and the prediction must lie within their range.
			assertEquals(sum / 4, pd.get(0).getCurrentAvg(), 1e-9);
			assertTrue(pd.get(0).getPredictValue() >= min && pd.get(0).getPredictValue() <= max);
		}
		assertTrue(db.getPredictTableData(ids[2], later).isEmpty());
		assertTrue(db.getPredictTableData(ids[3], later).isEmpty());
	}
}
