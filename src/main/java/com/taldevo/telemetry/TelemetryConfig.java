package com.taldevo.telemetry;

/**
 * Build constants. DEBUG is parsed from a fixed literal, so it is always true.
 */
public final class TelemetryConfig {
	public final static String buildVariant = "debug";
	public final static int buildNumber = 3397;
	public final static String versionName = "0.0.3397-05740df";
	
	public final static boolean DEBUG = Boolean.parseBoolean("true"); 
	
	public final static String flavor = "generic";
	public final static String packageName = "com.taldevo.telemetry";

}
