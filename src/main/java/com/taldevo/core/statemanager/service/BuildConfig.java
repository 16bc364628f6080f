package com.taldevo.core.statemanager.service;

public final class BuildConfig {
    public static final String API_PACKAGE = "com.taldevo.core.statemanager.service";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "generic";
    public static final int BUILD_NUMBER = 3397;
    public static final String VERSION_NAME = "0.0.3397-05740df";
    public static final boolean ENABLED = Boolean.parseBoolean("true");
}
