/*
 * Runnable that tells the manager's current listener the state is DISCONNECTED, doing nothing if
 * no listener is set at that moment.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.NetworkInfo;

class DisconnectedNotifier implements Runnable {
    final NetcastListenerManager owner;

    DisconnectedNotifier(NetcastListenerManager netcastListenerManager) {
        this.owner = netcastListenerManager;
    }

    @Override
    public void run() {
        synchronized (this.owner) {
            if (this.owner.listener != null) {
                this.owner.listener.onStateChanged(NetworkInfo.State.DISCONNECTED);
            }
        }
    }
}
