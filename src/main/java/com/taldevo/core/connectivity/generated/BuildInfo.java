/*
 * Build metadata constants; IS_DEBUG_ENABLED parses the literal string "true", so it is always
 * true.
 */
package com.taldevo.core.connectivity.generated;

public final class BuildInfo {
    public static final String API_PACKAGE = "com.taldevo.core.connectivity.api";
    public static final String BUILD_TYPE = "debug";
    public static final String BUILD_FLAVOR = "generic";
    public static final int BUILD_NUMBER = 3397;
    public static final String VERSION_NAME = "0.0.3397-05740df";
    public static final boolean IS_DEBUG_ENABLED = Boolean.parseBoolean("true");
}
