/*
 * Stand-in for the SWIG Java wrapper of the native HID device library (com.taldevo.common.swig),
 * which no registry serves. Written from the calls of hidclient/.
 */
package com.taldevo.common.swig;

/** Events of the HID client manager; a reason is 0 or the error code that caused it. */
public class BluetoothHIDClientManagerListener {

    public void onStarted() {
    }

    public void onStopped(int reason) {
    }

    public void onConnected() {
    }

    public void onDisconnected(int reason) {
    }
}
