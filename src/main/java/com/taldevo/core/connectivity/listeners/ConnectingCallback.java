/*
 * Serves as the adapter callback for the disconnect that ConnectingState issues on a group
 * timeout. It ignores both outcomes, so no message follows that disconnect.
 */
package com.taldevo.core.connectivity.listeners;

import com.taldevo.utils.p2p.WifiActionCallback;

class ConnectingCallback implements WifiActionCallback {
    final ConnectingState connectingState;

    ConnectingCallback(ConnectingState c) {
        this.connectingState = c;
    }

    @Override public void onActionSuccess(){
    }

    @Override public void onActionFailure(int reason){
    }
};
