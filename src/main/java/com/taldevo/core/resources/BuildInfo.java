package com.taldevo.core.resources;

/**
 * Build-time constants; DEBUG parses the literal "true", so it is always true.
 */
public final class BuildInfo {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.taldevo.core.rmi.api";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "generic";
  public static final int VERSION_CODE = 3397;
  public static final String VERSION_NAME = "0.0.3397-05740df";
}
