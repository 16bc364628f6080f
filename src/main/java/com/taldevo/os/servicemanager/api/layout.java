package com.taldevo.os.servicemanager.api;

/** Values for resource ID's to be used dynamically by your program. */
public final class layout {
  /**
   * Layout type 0x03; web_app is entry 4 and window_frame is entry 5.
   */
  public static final int web_app=0x7f030004;
  public static final int window_frame=0x7f030005;
}
