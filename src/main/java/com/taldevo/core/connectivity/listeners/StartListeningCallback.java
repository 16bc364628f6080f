/*
 * Callback for a listen start: success is only logged, and any failure sends message 11, which
 * ListeningState handles by moving to the stopped state.
 */
package com.taldevo.core.connectivity.listeners;

import android.util.Log;

import com.taldevo.utils.p2p.WifiActionCallback;
import com.taldevo.utils.p2p.WifiP2pAdapter;

class StartListeningCallback implements WifiActionCallback {
    final ListeningState owner;

    StartListeningCallback(ListeningState listeningState) {
        this.owner = listeningState;
    }

    @Override
    public void onActionSuccess() {
        Log.d("WifiP2pListener", "Start listening command started successfully");
    }

    @Override
    public void onActionFailure(int reason) {
        Log.d("WifiP2pListener", "Start listening failed with reason '" + reason + "'!");
        if (reason == WifiP2pAdapter.ERROR_INVALID_STATE) {
            this.owner.owner.sendMessage(11);
        } else {
            this.owner.owner.sendMessage(11);
        }
    }
}
