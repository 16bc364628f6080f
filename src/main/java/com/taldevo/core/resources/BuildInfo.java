package com.taldevo.core.resources;

/**
 * Build-time constants; FEATURE_ENABLED parses the literal "true", so it is always true.
 */
public final class BuildInfo {
  public static final boolean FEATURE_ENABLED = Boolean.parseBoolean("true");
  public static final String RMI_PACKAGE = "com.taldevo.core.rmi.api";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "generic";
  public static final int BUILD_NUMBER = 3397;
  public static final String VERSION_NAME = "0.0.3397-05740df";
}
