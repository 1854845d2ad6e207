/*
 * Seeds and empties the test database. Every exec reloads db.properties and opens a new
 * connection, and setObject keeps the strings and doubles in the parameters as their own types.
 */
package ac.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;

/**
 * Runs statements on the database of db.properties, to seed and clear it in tests.
 */
public class TestDb {
	public static void exec(String sql, Object... params) throws Exception {
		Properties p = new Properties();
		try (InputStream in = TestDb.class.getResourceAsStream("/db.properties")) {
			p.load(in);
		}
		try (Connection con = DriverManager.getConnection(p.getProperty("url"), p.getProperty("user"), p.getProperty("password"));
				PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			ps.execute();
		}
	}

	/**
	 * Empties the three tables that DbManager reads and writes.
	 */
	public static void clear() throws Exception {
		exec("DELETE FROM prediction_data");
		exec("DELETE FROM sensor_avg_30s");
		exec("DELETE FROM sensor_info");
	}

	public static void reading(String sid, String time, double value) throws Exception {
		// The time string is cast in SQL, so it must follow yyyy-MM-dd HH:mm:ss, as DbManager's
		// times do.
		exec("INSERT INTO sensor_avg_30s (snsr_id, time, value) VALUES (?, CAST(? AS timestamp), ?)", sid, time, value);
	}
}
