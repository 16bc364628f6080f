package com.taldevo.os.servicemanager.api;

/** Values for resource ID's to be used dynamically by your program. */
public final class drawable {
  /**
   * Drawable type 0x02; indices have gaps, so never derive one from its neighbour.
   */
  public static final int border=0x7f020002;
  public static final int btn_close=0x7f02000e;
  public static final int btn_maximize=0x7f02000f;
  public static final int btn_minimize=0x7f020010;
  public static final int btn_restore=0x7f020011;
  public static final int corner=0x7f020012;
}
