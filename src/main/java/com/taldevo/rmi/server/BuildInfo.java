package com.taldevo.rmi.server;

/**
 * Contains build info.
 */
public final class BuildInfo {

	/**
	 * Version name.
	 */
	public static final String versionName = "0.0.3397-05740df";
	/**
	 * Since later version are always higher, it is used to differenciate between versions.
	 */
	public static final int buildNumber = 3397;
	/**
	 * Is set to "true" or "false".
	 */
	public static final boolean loggingEnabled = Boolean.parseBoolean("true");

	/**
	 * "debug" or "release".
	 */
	public static final String buildType = "debug";

	/**
	 * Values should be: "dim", "netcast" or "generic"
	 */
	public static final String buildFlavor = "generic";

	public static final String serverPackage = "com.taldevo.rmi.server";	

}
