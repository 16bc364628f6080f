/*
 * Session start callback for InitState: success sends 23, which moves the listener to the waiting
 * state; a failure is ignored, so the listener stays in the init state.
 */
package com.taldevo.core.connectivity.listeners;

import com.taldevo.utils.p2p.WifiActionCallback;

class SinkCallback implements WifiActionCallback {
    final InitState owner;

    SinkCallback(InitState initState) {
        this.owner = initState;
    }

    @Override
    public void onActionSuccess() {
        this.owner.owner.sendMessage(23);
    }

    @Override
    public void onActionFailure(int reason) {
    }
}
