/*
 * Service listener passed to getProfileProxy for HID_HOST in BluetoothConnector.start. Both
 * callbacks ignore the profile code and post tasks to the connector's handler, so the proxy field
 * is set and cleared on that thread.
 */
package com.taldevo.bluetooth;

import android.bluetooth.BluetoothProfile;

/**
 * Posts input profile proxy connection events to the connector's handler.
 */
class ProfileServiceListener implements BluetoothProfile.ServiceListener {

    final BluetoothConnector owner;

    ProfileServiceListener(final BluetoothConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        owner.handler.post(new ProfileConnectedTask(this, proxy));
    }

    @Override
    public void onServiceDisconnected(int profile) {
        owner.handler.post(new ProfileDisconnectedTask(this));
    }
}
