package com.taldevo.core.statemanager.api;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.taldevo.core.statemanager.api";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "generic";
    public static final int VERSION_CODE = 3397;
    public static final String VERSION_NAME = "0.0.3397-05740df";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
