/*
 * Opens a new JDBC connection for each call, using the url, user and password loaded once in the
 * constructor, and runs parameterized SQL on it. The three readers share select, which binds every
 * parameter as a string, maps each row through a Row callback and returns a list. Timestamps go
 * out to the database as strings cast to timestamp and come back as text built by TIME, so the
 * beans only ever hold time strings. A failed insert is logged, not thrown.
 */
package ac.db;

import ac.db.entity.PredictDataBean;
import ac.db.entity.SensorDataBean;
import ac.db.entity.SensorInfo;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Reads sensor data and stores predictions. The connection settings (url, user, password) come
 * from db.properties on the classpath. Times are strings yyyy-MM-dd HH:mm:ss. A failed query is
 * logged and gives an empty list.
 */
public class DbManager {
	private static Logger logger = Logger.getLogger(DbManager.class);
	/**
	 * Wrapped around a column name so that to_char returns the timestamp as text in the same shape
	 * as the Java yyyy-MM-dd HH:mm:ss strings.
	 */
	private static final String TIME = "to_char(%s, 'YYYY-MM-DD HH24:MI:SS')";

	private Properties settings = new Properties();

	/**
	 * Maps the ResultSet's current row to one object; select calls it once after each successful
	 * rs.next().
	 */
	private interface Row<T> {
		T read(ResultSet rs) throws SQLException;
	}

	public DbManager() {
		// A missing resource gives a null stream, and load then throws, so either failure surfaces
		// as IllegalStateException when the object is built.
		try (InputStream in = DbManager.class.getResourceAsStream("/db.properties")) {
			settings.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("db.properties can not be read", e);
		}
	}

	/**
	 * Each call opens a fresh connection, which the caller closes through try-with-resources.
	 */
	private Connection connect() throws SQLException {
		return DriverManager.getConnection(settings.getProperty("url"), settings.getProperty("user"), settings.getProperty("password"));
	}

	private <T> List<T> select(String sql, Row<T> row, String... params) {
		List<T> list = new ArrayList<T>();
		try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql)) {
			// JDBC indices start at 1, and the parameters are bound in order, so their count must
			// match the ? markers in sql.
			for (int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					list.add(row.read(rs));
			}
		} catch (SQLException e) {
			// The exception is swallowed, so the caller gets whatever rows were added before the
			// failure, usually none.
			logger.error("Query failed: " + sql, e);
		}
		return list;
	}

	public List<SensorInfo> getSensorInfo(String type) {
		return select("SELECT snsr_id FROM sensor_info WHERE snsr_type = ? ORDER BY snsr_id",
				rs -> new SensorInfo(rs.getString(1)), type);
	}

	/**
	 * The sensor's 30-second averages with start < time <= end, oldest first.
	 */
	public List<SensorDataBean> getAvg30sTableData(String sid, String start, String end) {
		// The start is exclusive and the end inclusive: for start 10:00:00 and end 10:05:00, rows
		// at 10:00:30 and 10:05:00 are returned, but not 10:00:00 or 10:05:30.
		return select("SELECT snsr_id, " + String.format(TIME, "time") + ", value FROM sensor_avg_30s"
				+ " WHERE snsr_id = ? AND time > CAST(? AS timestamp) AND time <= CAST(? AS timestamp) ORDER BY time",
				rs -> new SensorDataBean(rs.getString(1), rs.getString(2), rs.getDouble(3)), sid, start, end);
	}

	/**
	 * predict_time must equal later exactly, so later has to be the same second-precision time
	 * that was stored.
	 */
	public List<PredictDataBean> getPredictTableData(String sid, String later) {
		return select("SELECT snsr_id, " + String.format(TIME, "base_time") + ", " + String.format(TIME, "predict_time")
				+ ", predict_value, current_avg FROM prediction_data WHERE snsr_id = ? AND predict_time = CAST(? AS timestamp)",
				rs -> new PredictDataBean(rs.getString(1), rs.getString(2), rs.getString(3), rs.getDouble(4), rs.getDouble(5)),
				sid, later);
	}

	public void insertPredictionData(PredictDataBean pd) {
		String sql = "INSERT INTO prediction_data (snsr_id, base_time, predict_time, predict_value, current_avg)"
				+ " VALUES (?, CAST(? AS timestamp), CAST(? AS timestamp), ?, ?)";
		try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, pd.getSid());
			ps.setString(2, pd.getBaseTime());
			ps.setString(3, pd.getPredictTime());
			ps.setDouble(4, pd.getPredictValue());
			ps.setDouble(5, pd.getCurrentAvg());
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Insert failed: " + sql, e);
		}
	}
}
