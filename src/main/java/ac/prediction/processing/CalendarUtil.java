package ac.prediction.processing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The moving window of HMMManager: the input runs from start = end - 15 min to end, and the time
 * predicted is later = end + 15 min. Times are strings yyyy-MM-dd HH:mm:ss.
 */
public class CalendarUtil {
	private static final int WINDOW = 15;
	private static final int PERIOD = 5;

	/**
	 * SimpleDateFormat is not thread-safe; keep each CalendarUtil on one thread.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Calendar end = Calendar.getInstance();

	/**
	 * The window ends now, to the minute.
	 */
	public CalendarUtil() {
		// Cuts the seconds so all bounds fall on whole minutes: created at 10:07:42, start is
		// 09:52:00 and later is 10:22:00.
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
	}

	private String shifted(int minutes) {
		// Works on a copy so the getters never move the window.
		Calendar c = (Calendar) end.clone();
		c.add(Calendar.MINUTE, minutes);
		return format.format(c.getTime());
	}

	public String getStartDate() {
		return shifted(-WINDOW);
	}

	public String getEndDate() {
		return shifted(0);
	}

	public String getLaterDate() {
		return shifted(WINDOW);
	}

	/**
	 * Moves the window on by one period of the service: the end becomes the given end + 5 min,
	 * and the new end is returned.
	 */
	public String NextEndTimeString(String endDate) {
		try {
			// On a parse error, end is left unchanged.
			end.setTime(format.parse(endDate));
		} catch (ParseException e) {
			throw new IllegalArgumentException(endDate, e);
		}
		end.add(Calendar.MINUTE, PERIOD);
		return getEndDate();
	}
}
