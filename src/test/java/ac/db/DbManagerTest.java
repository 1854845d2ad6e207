/*
 * Tests DbManager's readers and its insert against the database named in db.properties. Before
 * each test, seed empties the tables and adds three sensors.
 */
package ac.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ac.db.entity.PredictDataBean;
import ac.db.entity.SensorDataBean;
import ac.db.entity.SensorInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DbManagerTest {
	private DbManager db = new DbManager();

	@Before
	public void seed() throws Exception {
		TestDb.clear();
		// s2 is inserted before s1 to test the ORDER BY, and t1 has type 2 to test the type
		// filter.
		TestDb.exec("INSERT INTO sensor_info (snsr_id, snsr_type) VALUES (?, ?), (?, ?), (?, ?)", "s2", "1", "s1", "1", "t1", "2");
	}

	@Test
	public void sensorsOfTheTypeOnly() {
		List<SensorInfo> info = db.getSensorInfo("1");
		assertEquals(2, info.size());
		assertEquals("s1", info.get(0).getSID());
		assertEquals("s2", info.get(1).getSID());
	}

	@Test
	public void windowExcludesStartAndIncludesEnd() throws Exception {
		// The readings are inserted out of time order, with one on each bound, one past the end
		// and one from another sensor. The two rows expected back therefore cover the exclusive
		// start, the inclusive end, the ordering and the sensor filter.
		TestDb.reading("s1", "2026-01-01 10:00:00", 1);
		TestDb.reading("s1", "2026-01-01 10:05:00", 3);
		TestDb.reading("s1", "2026-01-01 10:00:30", 2);
		TestDb.reading("s1", "2026-01-01 10:05:30", 4);
		TestDb.reading("s2", "2026-01-01 10:01:00", 9);
		List<SensorDataBean> list = db.getAvg30sTableData("s1", "2026-01-01 10:00:00", "2026-01-01 10:05:00");
		assertEquals(2, list.size());
		assertEquals("2026-01-01 10:00:30", list.get(0).getTime());
		assertEquals(2, list.get(0).getValue(), 0);
		assertEquals("2026-01-01 10:05:00", list.get(1).getTime());
	}

	@Test
	public void storedPredictionFoundBySensorAndLaterTime() {
		db.insertPredictionData(new PredictDataBean("s1", "2026-01-01 10:00:00", "2026-01-01 10:15:00", 42.5, 40));
		List<PredictDataBean> pd = db.getPredictTableData("s1", "2026-01-01 10:15:00");
		assertEquals(1, pd.size());
		assertEquals("2026-01-01 10:00:00", pd.get(0).getBaseTime());
		assertEquals(42.5, pd.get(0).getPredictValue(), 0);
		assertEquals(40, pd.get(0).getCurrentAvg(), 0);
		// A different predict_time, or a different sensor, finds nothing, because the query
		// matches both exactly.
		assertTrue(db.getPredictTableData("s1", "2026-01-01 10:20:00").isEmpty());
		assertTrue(db.getPredictTableData("s2", "2026-01-01 10:15:00").isEmpty());
	}
}
