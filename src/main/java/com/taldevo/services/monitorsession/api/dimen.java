package com.taldevo.services.monitorsession.api;

/** Values for resource ID's to be used dynamically by your program. */
public final class dimen {
  /**
   * Dimension type 0x07: height is entry 0 and width is entry 1.
   */
  public static final int default_window_height=0x7f070000;
  public static final int default_window_width=0x7f070001;
}
