package com.taldevo.core.connectivity.listeners;

import android.util.Log;

import com.taldevo.utils.p2p.WifiActionCallback;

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
        if (reason == -1) {
            this.owner.owner.sendMessage(11);
        } else {
            this.owner.owner.sendMessage(11);
        }
    }
}
