package com.taldevo.bluetooth;

public final class BuildConfig {
  public static final boolean debuggable = Boolean.parseBoolean("true");
  public static final String applicationId = "com.taldevo.bluetooth";
  public static final String buildType = "debug";
  public static final String flavor = "generic";
  public static final int versionCode = 3397;
  public static final String versionName = "0.0.3397-05740df";
}
