/*
 * Runnable that tells the manager's current listener that the connection came up: first a
 * CONNECTED state change, then onConnected with the stored SourcePeerConnection.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.NetworkInfo;

class ConnectedNotifier implements Runnable {
    final SourcePeerConnection connection;
    final NetcastListenerManager owner;

    ConnectedNotifier(NetcastListenerManager netcastListenerManager, SourcePeerConnection sourcePeerConnection) {
        this.owner = netcastListenerManager;
        this.connection = sourcePeerConnection;
    }

    @Override
    public void run() {
        // The null check and both callbacks run under the manager's monitor, so they all reach one
        // listener and are skipped together when none is set.
        synchronized (this.owner) {
            if (this.owner.listener != null) {
                this.owner.listener.onStateChanged(NetworkInfo.State.CONNECTED);
                this.owner.listener.onConnected(this.connection);
            }
        }
    }
}
