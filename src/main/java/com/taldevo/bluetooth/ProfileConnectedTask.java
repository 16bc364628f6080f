package com.taldevo.bluetooth;

import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

/**
 * Stores the input profile proxy and connects the pending devices.
 */
class ProfileConnectedTask implements Runnable {

    final BluetoothProfile profile;
    final ProfileServiceListener owner;

    ProfileConnectedTask(final ProfileServiceListener owner, final BluetoothProfile profile) {
        this.owner = owner;
        this.profile = profile;
    }

    @Override
    public void run() {
        Log.d(BluetoothConnector.TAG, "input service connected");
        // The cast holds because only the HID_HOST profile is requested.
        owner.owner.inputDevice = (BluetoothHidHost) profile;

        // The list is kept after connecting. Entries leave only when a device unpairs.
        for (String address : owner.owner.pendingDevices) {
            owner.owner.connectDevice(address);
        }
    }
}
