/*
 * Callback for a discovery stop that sends 24 on success and on failure alike, so the owner moves
 * on whatever the result.
 */
package com.taldevo.core.connectivity.listeners;

import com.taldevo.utils.p2p.WifiActionCallback;

class StopDiscoveryCallback implements WifiActionCallback {
    final DiscoveryState owner;

    StopDiscoveryCallback(DiscoveryState discoveryState) {
        this.owner = discoveryState;
    }

    @Override
    public void onActionSuccess() {
        this.owner.owner.sendMessage(24);
    }

    @Override
    public void onActionFailure(int reason) {
        this.owner.owner.sendMessage(24);
    }
}
