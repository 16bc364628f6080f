/*
 * Callback for a discovery start: success schedules message 25 to the owner after 35 seconds, and
 * any failure sends message 11 whatever the reason.
 */
package com.taldevo.core.connectivity.listeners;

import android.util.Log;

import com.taldevo.utils.p2p.WifiActionCallback;
import com.taldevo.utils.p2p.WifiP2pAdapter;

class StartDiscoveryCallback implements WifiActionCallback {
    final DiscoveryState owner;

    StartDiscoveryCallback(DiscoveryState discoveryState) {
        this.owner = discoveryState;
    }

    @Override
    public void onActionSuccess() {
        Log.d("WifiP2pListener", "Start discovery command started successfully");
        // sendMessageDelayed takes milliseconds, so 35000 gives a 35 second delay.
        this.owner.owner.sendMessageDelayed(25, 35000L);
    }

    @Override
    public void onActionFailure(int reason) {
        Log.d("WifiP2pListener", "Start discovery failed with reason '" + reason + "'!");
        if (reason == WifiP2pAdapter.ERROR_INVALID_STATE) {
            this.owner.owner.sendMessage(11);
        } else {
            this.owner.owner.sendMessage(11);
        }
    }
}
