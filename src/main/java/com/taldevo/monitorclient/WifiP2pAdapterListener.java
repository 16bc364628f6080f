/*
 * Callback given to the connectivity adapter's tearDown when ConnectivityState exits; it only logs
 * and changes no state in the machine.
 */
package com.taldevo.monitorclient;

import android.util.Log;

import com.taldevo.core.connectivity.ConnectivityCallback;

class WifiP2pAdapterListener implements ConnectivityCallback {
    final ConnectivityState owner;

    WifiP2pAdapterListener(ConnectivityState owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectivityChanged() {
        Log.d(MonitorClientStateMachine.TAG, "WifiP2pAdapter destroyed");
    }
}
