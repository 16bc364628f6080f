package com.taldevo.core.connectivity.listeners;

import com.taldevo.utils.p2p.WifiActionCallback;

/**
 * Reconnects once the peer has been disconnected; if the disconnect fails,
 * the pending connection is cancelled first.
 */
class ConnectCallback implements WifiActionCallback {
    final ConnectingState connectingState;

    ConnectCallback(ConnectingState c) {
        this.connectingState = c;
    }

    @Override public void onActionSuccess(){
        // A successful disconnect leads straight to a reconnect.
        connectingState.owner.sendWhat(22); // MSG_RECONNECT
    }

    @Override public void onActionFailure(int reason){
        // If the disconnect fails, the pending connect is cancelled; RetryCallback reconnects
        // whatever the result of the cancel.
        connectingState.owner.p2pAdapter.cancelConnect(new RetryCallback(this));
    }
};
