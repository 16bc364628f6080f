/*
 * Models the state in which a peer is connected. Entering it clears the owner's recorded p2p
 * interfaces, stops the adapter session, reports CONNECTED and hands the owner's peerConnection to
 * the client callbacks. Leaving reverses this: it restarts the session, reports DISCONNECTED and
 * drops the peer connection. A disconnect request reports DISCONNECTING and asks the adapter to
 * disconnect. A peer loss or a failed disconnect moves the machine to readyState.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.NetworkInfo;
import android.os.Message;

import com.android.internal.util.State;

class ConnectedState extends State {
    final WifiP2pListener owner;

    ConnectedState(WifiP2pListener p) {
        this.owner = p;
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean _ret = NOT_HANDLED;
        // Messages not listed here return NOT_HANDLED, so the state machine offers them to the
        // parent state and finally to the error root.
        switch(msg.what) {
            case 13: // MSG_DISCONNECT
                _ret = HANDLED;
                owner.connectionCallbacks.onStateChanged(NetworkInfo.State.DISCONNECTING);
                // The state stays put unless the disconnect fails. DisconnectCallback then sends
                // MSG_DISCONNECT_FAILED, which leads to readyState.
                owner.p2pAdapter.disconnect(new DisconnectCallback(this));
                break;
            case 10: // MSG_PEER_DISCONNECTED
            case 15: // MSG_DISCONNECT_FAILED
                owner.transitionTo(owner.readyState);
                _ret = HANDLED;
                break;
            case 3: // MSG_START_PUBLISH
                // Deferred rather than dropped: the state machine replays it after the next
                // transition, so a publish request made while connected is handled by the
                // following state.
                owner.deferMessage(msg);
                _ret = HANDLED;
                break;
        }
        return _ret;
    }

    @Override
    public void enter() {
        super.enter();

        // Clearing the list means the next interface poll treats every current p2p-prefixed
        // interface as new again.
        owner.clearP2pInterfaces();

        owner.p2pAdapter.stopSession(null);
        owner.connectionCallbacks.onStateChanged(NetworkInfo.State.CONNECTED);

        owner.connectionCallbacks.onConnected(owner.peerConnection);
    }

    @Override
    public void exit() {
        super.exit();

        owner.p2pAdapter.startSession(null);
        owner.connectionCallbacks.onStateChanged(NetworkInfo.State.DISCONNECTED);
        // Cleared only after the DISCONNECTED report, so nothing reads a stale connection once the
        // state has been left.
        owner.peerConnection = null;
    }
}
