package com.taldevo.monitorclient;

import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.core.state.PeerInfo;

/**
 * Waits for a peer. Unhandled messages such as 1 go to ConnectivityState.
 */
class WaitingForPeerState extends State {
    final MonitorClientStateMachine owner;

    WaitingForPeerState(MonitorClientStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean handled = true;

        switch (msg.what) {
            case 2: // peer connected
                // obj must be a PeerInfo. It is set before the transition because
                // SessionState.enter connects to it.
                owner.peerInfo = (PeerInfo) msg.obj;
                owner.transitionTo(owner.sessionState);
                break;

            case 3: // peer disconnected
                //Consume disconnect broadcasts
                break;

            default:
                handled = false;
        }

        return handled;
    }
}
