package com.taldevo.utils.p2p;

import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

/**
 * This is the second step of connect. It runs after the WFD info is set, then issues the actual
 * connect. A failure in either step reaches the same callback with the framework reason code.
 */
class P2pConnectActionListener implements WifiP2pManager.ActionListener {
    final WifiP2pAdapter adapter;
    final String deviceAddress;
    final int wpsMethod;
    final WifiActionCallback callback;
    P2pConnectActionListener(WifiP2pAdapter adapter, String deviceAddress, int wpsMethod, WifiActionCallback callback) {
        this.adapter = adapter;
        this.deviceAddress = deviceAddress;
        this.wpsMethod = wpsMethod;
        this.callback = callback;
    }
    @Override
    public void onSuccess() {
        Log.d("WifiP2pAdapter", "Successfully set WFD IEs. Go on to connect");

        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = deviceAddress;    // this is the address of the peer we want to connect to
        // The valid range is 0 to 15; 14 strongly prefers this device as group owner.
        config.groupOwnerIntent = 14;               // group owner intent of this device
        config.wps = new WpsInfo();
        config.wps.setup = wpsMethod;

        adapter.manager.connect(adapter.channel, config, new ConnectResultListener(this));
    }

    @Override
    public void onFailure(int reason) {
        Log.e("WifiP2pAdapter", "Failed to set WFD IEs. Reason: " + reason);
        callback.onActionFailure(reason);
    }
}
