package com.taldevo.os.servicemanager.service;

/** Values for resource ID's to be used dynamically by your program. */
public final class layout {
  /**
   * Layout type 0x03, entries 4 and 5, the same as the api package.
   */
  public static final int web_app=0x7f030004;
  public static final int window_frame=0x7f030005;
}
