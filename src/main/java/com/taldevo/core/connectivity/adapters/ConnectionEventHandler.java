/*
 * Turns the adapter's set-up callback into machine messages: success posts 4 and failure posts 3,
 * discarding the reason code.
 */
package com.taldevo.core.connectivity.adapters;

import com.taldevo.utils.p2p.WifiActionCallback;

class ConnectionEventHandler implements WifiActionCallback {

    final ConnectingState owner;

    ConnectionEventHandler(ConnectingState connectingState) {
        owner = connectingState;
    }

    @Override
    public void onActionSuccess() {
        owner.owner.sendMessage(4);
    }

    @Override
    public void onActionFailure(int reason) {
        owner.owner.sendMessage(3);
    }

}
