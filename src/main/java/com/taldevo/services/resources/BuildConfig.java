package com.taldevo.services.resources;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
  public final static String APPLICATION_ID = "com.taldevo.services.widock_session.api";
  public final static String BUILD_TYPE = "debug";
  public final static String FLAVOR = "generic";
  public final static int VERSION_CODE = 3397;
  public final static String VERSION_NAME = "0.0.3397-05740df";
}
