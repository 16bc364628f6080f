/*
 * Starting state of the P2P listener: it keeps the callbacks and device name it is given, creates
 * a sink-role adapter and starts a session. When SinkCallback reports success (message 23) it
 * moves to the waiting state; messages 3 and 4 are deferred until then.
 */
package com.taldevo.core.connectivity.listeners;

import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.utils.p2p.P2pRole;

class InitState extends State {
    final WifiP2pListener owner;

    InitState(WifiP2pListener wifiP2pListener) {
        this.owner = wifiP2pListener;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            // Message 1 carries the ConnectionCallbacks; they are stored before the session starts
            // so later states can report through them.
            case 1:
                this.owner.connectionCallbacks = (ConnectionCallbacks) message.obj;
                initSession();
                return true;
            case 2:
                return true;
            case 3:
            case 4:
                // Deferred messages are replayed after the next transition, so a 3 or 4 arriving
                // before the session is ready is handled by the next state, not lost.
                this.owner.deferMessage(message);
                return true;
            case 16:
                this.owner.deviceName = (String) message.obj;
                return true;
            // Sent by SinkCallback when startSession succeeds.
            case 23:
                this.owner.transitionTo(this.owner.waitingState);
                return true;
            default:
                return false;
        }
    }

    private void initSession() {
        // Uses whatever deviceName holds now, so a 16 must come before 1 to affect the adapter's
        // name.
        this.owner.p2pAdapter = this.owner.adapterFactory.createConfiguredAdapter(this.owner.context, P2pRole.SINK, this.owner.deviceName, 7236);
        this.owner.p2pAdapter.startSession(new SinkCallback(this));
    }
}
