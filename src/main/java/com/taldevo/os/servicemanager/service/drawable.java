package com.taldevo.os.servicemanager.service;

/** Values for resource ID's to be used dynamically by your program. */
public final class drawable {
  /**
   * Shares the api package drawable IDs and adds disconnect at entry 0x14 and notification_icon at
   * 0x16.
   */
  public static final int border=0x7f020002;
  public static final int btn_close=0x7f02000e;
  public static final int btn_maximize=0x7f02000f;
  public static final int btn_minimize=0x7f020010;
  public static final int btn_restore=0x7f020011;
  public static final int corner=0x7f020012;
  public static final int disconnect=0x7f020014;
  public static final int notification_icon=0x7f020016;
}
