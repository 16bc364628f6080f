package com.taldevo.os.servicemanager.service;

/** Values for resource ID's to be used dynamically by your program. */
public final class string {
  /**
   * Notification strings take entries 0x26 to 0x28; the shared help and feedback strings keep 0
   * and 1.
   */
  public static final int default_notification_disconnect=0x7f040026;
  public static final int default_notification_text=0x7f040027;
  public static final int default_notification_title=0x7f040028;
  public static final int f1_help_url_loc=0x7f040000;
  public static final int feedback_lang=0x7f040001;
}
