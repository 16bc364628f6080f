package com.taldevo.core.connectivity.generated2;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
    public final static String PROTOCOLS_PACKAGE = "com.taldevo.core.connectivity.protocols";
    public final static int VERSION_CODE = 3397;
    public final static String VERSION_NAME = "0.0.3397-05740df";
    public final static String BUILD_TYPE = "debug";
    public final static String FLAVOR = "oem";
}
