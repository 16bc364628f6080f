package com.taldevo.os.servicemanager.api;

/** Values for resource ID's to be used dynamically by your program. */
public final class string {
  /**
   * String type 0x04; these two occupy entries 0 and 1.
   */
  public static final int f1_help_url_loc=0x7f040000;
  public static final int feedback_lang=0x7f040001;
}
