/*
 * Integer codes for device types, as stored in SimpleBluetoothDevice, with the names its toString
 * prints.
 */
package com.taldevo.bluetooth.api;

/**
 * Bluetooth device types, told apart by the device class.
 */
public final class DeviceIds {

    public static final int UNKNOWN = 0;
    public static final int KEYBOARD = 1;
    public static final int MOUSE = 2;

    private DeviceIds() {
    }

    public static String getName(int deviceType) {
        switch (deviceType) {
            case KEYBOARD:
                return "Keyboard";
            case MOUSE:
                return "Mouse";
            // UNKNOWN and any unlisted code read as Unknown.
            default:
                return "Unknown";
        }
    }
}
