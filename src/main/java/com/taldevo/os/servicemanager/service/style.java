package com.taldevo.os.servicemanager.service;

/** Values for resource ID's to be used dynamically by your program. */
public final class style {
  /**
   * Style type 0x08, entries 0 and 1, the same as the api package.
   */
  public static final int Theme_Transparent=0x7f080000;
  public static final int WindowTheme=0x7f080001;
}
