/*
 * Waits for a P2P group to form once a connection begins. Entering reports CONNECTING and
 * schedules a peer query in 5 s and a group timeout in 45 s. Exit cancels the query, group-info
 * and timeout messages, so none of them fires in a later state. Each query runs PeerQueryRunnable
 * on the owner's background handler, which schedules either another query or a group-info request.
 * A group-info request makes the adapter disconnect and ends in MSG_RECONNECT, which returns the
 * machine to defaultState.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.NetworkInfo;
import android.os.Message;

import com.android.internal.util.State;

class ConnectingState extends State {
    final WifiP2pListener owner;

    ConnectingState(WifiP2pListener p) {
        this.owner = p;
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean _ret = NOT_HANDLED;
        switch (msg.what) {
            case 10: // MSG_PEER_DISCONNECTED
                owner.transitionTo(owner.defaultState);
                _ret = HANDLED;
                break;
            case 26: // MSG_QUERY_PEERS
                _ret = HANDLED;
                owner.handler.post(new PeerQueryRunnable(this));
                break;
            case 8: // MSG_GROUP_STATE
                _ret = HANDLED;
                // msg.obj must hold a Boolean because it is cast and unboxed. True clears pending
                // queries and group-info requests and rearms the 45 s timeout, so the timeout
                // counts from this report. False returns to defaultState.
                if ((boolean) msg.obj) {
                    owner.cancelWhat(26); // MSG_QUERY_PEERS
                    owner.cancelWhat(17); // MSG_REQUEST_GROUP_INFO
                    owner.cancelWhat(27); // MSG_GROUP_TIMEOUT
                    owner.sendWhatDelayed(27, 45000); // MSG_GROUP_TIMEOUT
                } else {
                    owner.transitionTo(owner.defaultState);
                }
                break;
            case 27: // MSG_GROUP_TIMEOUT
                _ret = HANDLED;
                // ConnectingCallback ignores the result, so the state only changes later, through
                // other messages such as a peer loss.
                owner.p2pAdapter.disconnect(new ConnectingCallback(this));
                break;
            case 17: // MSG_REQUEST_GROUP_INFO
                _ret = HANDLED;
                // ConnectCallback sends MSG_RECONNECT on success. On failure it cancels the
                // pending connect, and RetryCallback then sends MSG_RECONNECT either way.
                owner.p2pAdapter.disconnect(
                        new ConnectCallback(this)
                );
                break;
            case 22: // MSG_RECONNECT
                _ret = HANDLED;
                owner.transitionTo(owner.defaultState);
                break;
            case 13: // MSG_DISCONNECT
                // A disconnect request is replayed after the next transition, so a state such as
                // ConnectedState can act on it.
                owner.deferMessage(msg);
                _ret = HANDLED;
        }
        return _ret;
    }

    @Override
    public void enter() {
        super.enter();

        // Both delays match constants in WifiP2pListener: 5000 is TIMEOUT_MS and 45000 is
        // CONNECT_TIMEOUT_MS. Changing a constant there does not change these literals.
        owner.sendWhatDelayed(26, 5000); // MSG_QUERY_PEERS
        owner.sendWhatDelayed(27, 45000); // MSG_GROUP_TIMEOUT

        owner.connectionCallbacks.onStateChanged(NetworkInfo.State.CONNECTING);
    }

    @Override
    public void exit() {
        super.exit();
        owner.cancelWhat(27); // MSG_GROUP_TIMEOUT
        owner.cancelWhat(26); // MSG_QUERY_PEERS
        owner.cancelWhat(17); // MSG_REQUEST_GROUP_INFO
    }
}
