-- Sensors, their 30-second averages and the stored predictions.
CREATE TABLE IF NOT EXISTS sensor_info (
	snsr_id VARCHAR(20) PRIMARY KEY,
	snsr_type VARCHAR(10) NOT NULL -- '1' is PM10
);

CREATE TABLE IF NOT EXISTS sensor_avg_30s (
	snsr_id VARCHAR(20) NOT NULL REFERENCES sensor_info (snsr_id),
	time TIMESTAMP NOT NULL,
	value DOUBLE PRECISION NOT NULL,
	PRIMARY KEY (snsr_id, time)
);

CREATE TABLE IF NOT EXISTS prediction_data (
	snsr_id VARCHAR(20) NOT NULL,
	base_time TIMESTAMP NOT NULL,
	predict_time TIMESTAMP NOT NULL,
	predict_value DOUBLE PRECISION NOT NULL,
	current_avg DOUBLE PRECISION NOT NULL
);
