/*
 * Holds one sensor id, as read from sensor_info's snsr_id column.
 */
package ac.db.entity;

public class SensorInfo {
	private String SID;

	public SensorInfo(String sid) {
		SID = sid;
	}

	public String getSID() {
		return SID;
	}
}
