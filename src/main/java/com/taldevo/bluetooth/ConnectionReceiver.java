/*
 * Broadcast receiver registered by BluetoothConnector.start for ACL connect and disconnect actions
 * and unregistered in stop. It only logs the device from EXTRA_DEVICE under the connector's tag
 * and changes no state.
 */
package com.taldevo.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Logs ACL connect and disconnect broadcasts.
 */
class ConnectionReceiver extends BroadcastReceiver {

    final BluetoothConnector owner;

    ConnectionReceiver(final BluetoothConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(BluetoothConnector.TAG, "got broadcast " + intent);
        // Comparing from the constant side keeps a null action from throwing; any other action is
        // only logged by the first line.
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d(BluetoothConnector.TAG, "Device connected: " + device);
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d(BluetoothConnector.TAG, "Device disconnected: " + device);
        }
    }
}
