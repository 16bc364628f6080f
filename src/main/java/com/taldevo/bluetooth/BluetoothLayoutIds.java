/*
 * Holds layout resource ids as int constants, which the compiler inlines into every class that
 * reads them.
 */
package com.taldevo.bluetooth;

/**
 * Layout resource ids.
 */
public final class BluetoothLayoutIds {
    public static final int bluetooth_pin_confirm = 2130903040;
    public static final int bluetooth_pin_entry = 2130903041;
    public static final int main = 2130903042;
    public static final int web_app = 2130903044;
    public static final int window_frame = 2130903045;

}
