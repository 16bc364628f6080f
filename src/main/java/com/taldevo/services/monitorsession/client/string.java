/*
 * Maps string names to integer IDs, listed by name; the twenty-two bluetooth entries take
 * consecutive values in that same name order.
 */
package com.taldevo.services.monitorsession.client;

/** Values for resource ID's to be used dynamically by your program. */
public final class string {
  /**
   * app_name is the one entry with neither the bluetooth prefix nor a value shared with another
   * string class.
   */
  public static final int app_name=0x7f040005;
  /**
   * Values step up by one per name from here through bluetooth_settings_title, so each bluetooth
   * value is distinct.
   */
  public static final int bluetooth_confirm_passkey_msg=0x7f04000f;
  public static final int bluetooth_display_passkey_pin_msg=0x7f040010;
  public static final int bluetooth_enable_alphanumeric_pin=0x7f040011;
  public static final int bluetooth_enter_passkey_msg=0x7f040012;
  public static final int bluetooth_enter_passkey_other_device=0x7f040013;
  public static final int bluetooth_enter_pin_msg=0x7f040014;
  public static final int bluetooth_enter_pin_other_device=0x7f040015;
  public static final int bluetooth_error_title=0x7f040016;
  public static final int bluetooth_incoming_pairing_msg=0x7f040017;
  public static final int bluetooth_pairing_accept=0x7f040018;
  public static final int bluetooth_pairing_decline=0x7f040019;
  public static final int bluetooth_pairing_device_down_error_message=0x7f04001a;
  public static final int bluetooth_pairing_error_message=0x7f04001b;
  public static final int bluetooth_pairing_pin_error_message=0x7f04001c;
  public static final int bluetooth_pairing_rejected_error_message=0x7f04001d;
  public static final int bluetooth_pairing_request=0x7f04001e;
  public static final int bluetooth_pin_values_hint=0x7f04001f;
  public static final int bluetooth_quick_toggle_summary=0x7f040020;
  public static final int bluetooth_quick_toggle_title=0x7f040021;
  public static final int bluetooth_settings=0x7f040022;
  public static final int bluetooth_settings_summary=0x7f040023;
  public static final int bluetooth_settings_title=0x7f040024;
  /**
   * f1_help_url_loc and feedback_lang keep the same values as in every other string class shown,
   * unlike the entries above.
   */
  public static final int f1_help_url_loc=0x7f040000;
  public static final int feedback_lang=0x7f040001;
}
