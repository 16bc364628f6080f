/*
 * State handling 2, 3 and 13: 2 re-enters the ready state, 3 stops discovery and moves to the idle
 * state, and 13 is consumed.
 */
package com.taldevo.core.connectivity.listeners;

import android.os.Message;

import com.android.internal.util.State;

class ReadyState extends State {
    final WifiP2pListener owner;

    ReadyState(WifiP2pListener wifiP2pListener) {
        this.owner = wifiP2pListener;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            case 2:
                this.owner.transitionTo(this.owner.readyState);
                return true;
            case 3:
                // Stop is issued with no callback, so its result is not seen, and the transition
                // does not wait for it.
                this.owner.p2pAdapter.stopDiscovery(null);
                this.owner.transitionTo(this.owner.idleState);
                return true;
            case 13:
                return true;
            default:
                return false;
        }
    }
}
