/*
 * Holds two style resource ids as compile-time int constants.
 */
package com.taldevo.bluetooth;

/**
 * Style resource ids.
 */
public final class BluetoothStyleIds {
    public static final int Theme_Transparent = 2131230720;
    public static final int WindowTheme = 2131230721;

}
