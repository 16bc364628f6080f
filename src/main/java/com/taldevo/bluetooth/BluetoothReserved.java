/*
 * Declares an empty final class with no fields or methods.
 */
package com.taldevo.bluetooth;

public final class BluetoothReserved {
}
