package com.taldevo.os.servicemanager.service;

/** Values for resource ID's to be used dynamically by your program. */
public final class dimen {
  /**
   * Same values as the api package dimen class: type 0x07, entries 0 and 1.
   */
  public static final int default_window_height=0x7f070000;
  public static final int default_window_width=0x7f070001;
}
