/*
 * Reports a failed adapter disconnect from ConnectedState by sending MSG_DISCONNECT_FAILED, which
 * moves the machine to readyState. A successful disconnect sends nothing.
 */
package com.taldevo.core.connectivity.listeners;

import com.taldevo.utils.p2p.WifiActionCallback;

class DisconnectCallback implements WifiActionCallback {
    final ConnectedState connectedState;

    DisconnectCallback(ConnectedState c) {
        this.connectedState = c;
    }

    @Override public void onActionSuccess(){
    }

    @Override public void onActionFailure(int reason){
        connectedState.owner.sendWhat(15); // MSG_DISCONNECT_FAILED
    }
};
