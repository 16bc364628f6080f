/*
 * Clears the connector's input profile proxy on the handler thread when the profile service
 * disconnects, so paired addresses are queued until it reconnects.
 */
package com.taldevo.bluetooth;

import android.util.Log;

/**
 * Clears the input profile proxy.
 */
class ProfileDisconnectedTask implements Runnable {

    final ProfileServiceListener owner;

    ProfileDisconnectedTask(final ProfileServiceListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.d(BluetoothConnector.TAG, "input service disconnected");
        owner.owner.inputDevice = null;
    }
}
