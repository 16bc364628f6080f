package com.taldevo.os.servicemanager.api;

/** Values for resource ID's to be used dynamically by your program. */
public final class dimen {
  /**
   * Each ID packs package 0x7f, type 0x07 and an entry index; for example, width is entry 1.
   */
  public static final int default_window_height=0x7f070000;
  public static final int default_window_width=0x7f070001;
}
