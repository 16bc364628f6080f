/*
 * Posted by BluetoothConnector.stop, it closes the HID host proxy through the default adapter and
 * clears inputDevice, so later pairing notifications queue addresses instead of connecting.
 * Running on the handler orders it after tasks already posted.
 */
package com.taldevo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

/**
 * Closes the input profile proxy.
 */
class ProfileCloseTask implements Runnable {

    final BluetoothConnector owner;

    ProfileCloseTask(final BluetoothConnector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.d(BluetoothConnector.TAG, "closing profile proxy");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.closeProfileProxy(BluetoothProfile.HID_HOST, owner.inputDevice);
        owner.inputDevice = null;
    }
}
