package com.taldevo.os.servicemanager.service;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.taldevo.os.servicemanager.service";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "dell";
  public static final int VERSION_CODE = 3397;
  public static final String VERSION_NAME = "0.0.3397-05740df";
}
