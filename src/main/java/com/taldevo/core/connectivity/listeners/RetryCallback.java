/*
 * Handles the result of cancelling a pending connect after a failed disconnect. Success and
 * failure both send MSG_RECONNECT, so ConnectingState returns to defaultState either way.
 */
package com.taldevo.core.connectivity.listeners;

import com.taldevo.utils.p2p.WifiActionCallback;

class RetryCallback implements WifiActionCallback {
    final ConnectCallback connectCallback;

    RetryCallback(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override public void onActionSuccess(){
        connectCallback.connectingState.owner.sendWhat(22); // MSG_RECONNECT
    }

    @Override public void onActionFailure(int reason){
        connectCallback.connectingState.owner.sendWhat(22); // MSG_RECONNECT
    }
};
