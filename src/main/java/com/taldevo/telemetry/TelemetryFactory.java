package com.taldevo.telemetry;

/**
 * 
 * factory for the telemetry tracker
 *
 */
public class TelemetryFactory {
	/**
	 * Returns a new logcat tracker on every call; no instance is shared.
	 */
	public static TelemetryTracker createTracker() {
		return new LogTelemetryTracker();
	}
}
