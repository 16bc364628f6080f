/*
 * Maps each UI string name to a fixed int identifier; the names cover app text, dialog buttons and
 * titles, and the bluetooth pairing, settings and notification strings. The 42 constants use each
 * value from 0x7f040000 through 0x7f040029 exactly once, though not in declaration order, so any
 * new string needs a value outside that span to stay distinct.
 */
package com.taldevo.monitorclient;

public final class StringIds {
    public static final int f1_help_url_loc = 0x7f040000;
    public static final int feedback_lang = 0x7f040001;
    public static final int app_name = 0x7f040005;
    public static final int cast_btn = 0x7f040006;
    /**
     * Numbered 0x7f040002, below app_name and cast_btn declared above it; declaration order
     * carries no meaning for the values.
     */
    public static final int accept = 0x7f040002;
    public static final int decline = 0x7f040007;
    public static final int yes = 0x7f04000e;
    public static final int no = 0x7f04000d;
    public static final int dont_show_again = 0x7f040008;
    public static final int eula = 0x7f040009;
    public static final int allow_bluetooth_input_title = 0x7f040004;
    public static final int allow_bluetooth_input_message = 0x7f040003;
    public static final int input_lock_title = 0x7f04000b;
    public static final int input_lock_message = 0x7f04000a;
    public static final int launch_cast_error = 0x7f04000c;
    /**
     * Declared among the app strings but numbered 0x7f040025, between the bluetooth settings
     * values and the notification values.
     */
    public static final int build_target_type = 0x7f040025;
    public static final int bluetooth_error_title = 0x7f040016;
    public static final int bluetooth_pin_values_hint = 0x7f04001f;
    public static final int bluetooth_pairing_request = 0x7f04001e;
    public static final int bluetooth_enable_alphanumeric_pin = 0x7f040011;
    public static final int bluetooth_enter_pin_msg = 0x7f040014;
    public static final int bluetooth_enter_pin_other_device = 0x7f040015;
    public static final int bluetooth_enter_passkey_msg = 0x7f040012;
    public static final int bluetooth_enter_passkey_other_device = 0x7f040013;
    public static final int bluetooth_display_passkey_pin_msg = 0x7f040010;
    public static final int bluetooth_pairing_accept = 0x7f040018;
    public static final int bluetooth_pairing_decline = 0x7f040019;
    public static final int bluetooth_confirm_passkey_msg = 0x7f04000f;
    public static final int bluetooth_incoming_pairing_msg = 0x7f040017;
    public static final int bluetooth_pairing_pin_error_message = 0x7f04001c;
    public static final int bluetooth_pairing_error_message = 0x7f04001b;
    public static final int bluetooth_pairing_device_down_error_message = 0x7f04001a;
    public static final int bluetooth_pairing_rejected_error_message = 0x7f04001d;
    public static final int bluetooth_settings = 0x7f040022;
    public static final int bluetooth_settings_title = 0x7f040024;
    public static final int bluetooth_settings_summary = 0x7f040023;
    public static final int bluetooth_quick_toggle_title = 0x7f040021;
    public static final int bluetooth_quick_toggle_summary = 0x7f040020;
    /**
     * The three notification strings run in reverse of declaration order: title 0x7f040028, text
     * 0x7f040027, disconnect 0x7f040026.
     */
    public static final int default_notification_title = 0x7f040028;
    public static final int default_notification_text = 0x7f040027;
    public static final int default_notification_disconnect = 0x7f040026;
    public static final int monitor_ssid_prefix = 0x7f040029;
}
