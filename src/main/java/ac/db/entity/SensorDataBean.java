package ac.db.entity;

/**
 * One row of a sensor's 30-second average table. time is a string yyyy-MM-dd HH:mm:ss.
 */
public class SensorDataBean {
	private String sid;
	/**
	 * Formatted by DbManager, so it compares equal to CalendarUtil's strings.
	 */
	private String time;
	private double value;

	public SensorDataBean(String sid, String time, double value) {
		this.sid = sid;
		this.time = time;
		this.value = value;
	}

	public String getTime() {
		return time;
	}

	public double getValue() {
		return value;
	}
}
