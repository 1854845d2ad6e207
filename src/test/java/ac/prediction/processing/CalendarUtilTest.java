/*
 * Checks that NextEndTimeString sets the end to the given time plus five minutes, and that after
 * each step the start stays 15 minutes before the end and later 15 minutes after it.
 */
package ac.prediction.processing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalendarUtilTest {
	@Test
	public void windowMovesFiveMinutesWithStartAndLater() {
		CalendarUtil cu = new CalendarUtil();
		assertEquals("2026-01-01 10:05:00", cu.NextEndTimeString("2026-01-01 10:00:00"));
		assertEquals("2026-01-01 09:50:00", cu.getStartDate());
		assertEquals("2026-01-01 10:05:00", cu.getEndDate());
		assertEquals("2026-01-01 10:20:00", cu.getLaterDate());
		cu.NextEndTimeString(cu.getEndDate());
		assertEquals("2026-01-01 09:55:00", cu.getStartDate());
		assertEquals("2026-01-01 10:25:00", cu.getLaterDate());
	}
}
