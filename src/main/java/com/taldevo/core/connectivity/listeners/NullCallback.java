/*
 * Serves as the default value of WifiP2pListener's connectionCallbacks until a client is supplied.
 * Each callback method only logs a warning under the WifiP2pListener tag, so a state change that
 * fires before listening starts is recorded in the log and goes nowhere else.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.NetworkInfo;
import android.util.Log;

class NullCallback implements ConnectionCallbacks {
    final WifiP2pListener owner;

    NullCallback(WifiP2pListener p) {
        this.owner = p;
    }

    @Override
    public void onListenReady(DeviceInfo deviceInfo) {
        Log.w("WifiP2pListener", "NullCallback.onListenReady was called");
    }

    @Override
    public void onStateChanged(NetworkInfo.State state) {
        Log.w("WifiP2pListener", "NullCallback.onConnectionStateChanged was called");
    }

    @Override
    public void onConnected(PeerConnection peer) {
        Log.w("WifiP2pListener", "NullCallback.onConnection was called");
    }

    @Override
    public void onGroupFormationStarted() {
        Log.w("WifiP2pListener", "NullCallback.onGroupFormationStarted was called");
    }

    @Override
    public void onStateInactive() {
        Log.w("WifiP2pListener", "NullCallback.onStateInactive was called");
    }
}
