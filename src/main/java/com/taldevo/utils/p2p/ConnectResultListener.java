/*
 * Last step of WifiP2pAdapter.connect: receives the result of the manager.connect call issued by
 * P2pConnectActionListener and forwards it to that listener's callback.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

class ConnectResultListener implements WifiP2pManager.ActionListener {
    final P2pConnectActionListener connectListener;
    ConnectResultListener(P2pConnectActionListener connectListener) {
        this.connectListener = connectListener;
    }
    @Override
    public void onSuccess() {
        Log.d("WifiP2pAdapter", "Successfully initiated connection (not connected yet!)");
        // Success here only means the connect request was accepted, not that the peers are
        // connected.
        connectListener.callback.onActionSuccess();
    }

    @Override
    public void onFailure(int reason) {
        Log.d("WifiP2pAdapter", "Failed to connect. Reason: " + reason);
        connectListener.callback.onActionFailure(reason);
    }
}
