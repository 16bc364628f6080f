package com.taldevo.services.monitorsession.api;

/** Values for resource ID's to be used dynamically by your program. */
public final class string {
  /**
   * String type 0x04 entries 0 and 1, the same as the other packages.
   */
  public static final int f1_help_url_loc=0x7f040000;
  public static final int feedback_lang=0x7f040001;
}
