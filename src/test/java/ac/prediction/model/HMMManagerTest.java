package ac.prediction.model;

import static org.junit.Assert.assertEquals;

import ac.db.entity.SensorInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HMMManagerTest {
	@Test
	public void removesExcludedIdsNextToEachOther() {
		List<SensorInfo> s = new ArrayList<SensorInfo>();
		for (String id : new String[] { "1", "2040801", "2050701", "2", "2200401" })
			s.add(new SensorInfo(id));
		List<SensorInfo> r = HMMManager.removeSensorInfo(s);
		assertEquals(2, r.size());
		assertEquals("1", r.get(0).getSID());
		assertEquals("2", r.get(1).getSID());
	}
}
