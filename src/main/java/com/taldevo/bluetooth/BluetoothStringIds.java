/*
 * Holds string resource ids as fixed int constants. Because they are static final primitives with
 * literal values, they are inlined into referring classes at compile time, so a changed value
 * reaches those classes only after they are recompiled.
 */
package com.taldevo.bluetooth;

/**
 * String resource ids.
 */
public final class BluetoothStringIds {
    public static final int app_name = 2130968581;

    public static final int bluetooth_confirm_passkey_msg = 2130968591;

    public static final int bluetooth_display_passkey_pin_msg = 2130968592;

    public static final int bluetooth_enable_alphanumeric_pin = 2130968593;

    public static final int bluetooth_enter_passkey_msg = 2130968594;

    public static final int bluetooth_enter_passkey_other_device = 2130968595;

    public static final int bluetooth_enter_pin_msg = 2130968596;

    public static final int bluetooth_enter_pin_other_device = 2130968597;

    public static final int bluetooth_error_title = 2130968598;

    public static final int bluetooth_incoming_pairing_msg = 2130968599;

    public static final int bluetooth_pairing_accept = 2130968600;

    public static final int bluetooth_pairing_decline = 2130968601;

    public static final int bluetooth_pairing_device_down_error_message = 2130968602;

    public static final int bluetooth_pairing_error_message = 2130968603;

    public static final int bluetooth_pairing_pin_error_message = 2130968604;

    public static final int bluetooth_pairing_rejected_error_message = 2130968605;

    public static final int bluetooth_pairing_request = 2130968606;

    public static final int bluetooth_pin_values_hint = 2130968607;

    public static final int bluetooth_quick_toggle_summary = 2130968608;

    public static final int bluetooth_quick_toggle_title = 2130968609;

    public static final int bluetooth_settings = 2130968610;

    public static final int bluetooth_settings_summary = 2130968611;

    public static final int bluetooth_settings_title = 2130968612;

    /**
     * These two constants have the same names and values as the ones in CommonStringIds, so
     * editing one class without the other leaves two different ids under one name.
     */
    public static final int f1_help_url_loc = 2130968576;
    public static final int feedback_lang = 2130968577;

}
