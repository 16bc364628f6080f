/*
 * Callback for the disconnect that PublishedState issues when a peer connects without a usable
 * connection; both outcomes are only logged, so nothing is retried.
 */
package com.taldevo.core.connectivity.listeners;

import android.util.Log;

import com.taldevo.utils.p2p.WifiActionCallback;

class PublishedDisconnectCallback implements WifiActionCallback {
    final PublishedState owner;

    PublishedDisconnectCallback(PublishedState publishedState) {
        this.owner = publishedState;
    }

    @Override
    public void onActionSuccess() {
        Log.e("WifiP2pListener", "StatePublished.disconnect.onSuccess()");
    }

    @Override
    public void onActionFailure(int reason) {
        Log.e("WifiP2pListener", "StatePublished.disconnect.onFailure()");
    }
}
