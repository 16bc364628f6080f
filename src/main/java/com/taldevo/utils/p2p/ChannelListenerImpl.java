/*
 * Given to manager.initialize in the WifiP2pAdapter constructor; a channel disconnect is only
 * logged as a warning, and the adapter's channel field stays as it was.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

class ChannelListenerImpl implements WifiP2pManager.ChannelListener {
    final WifiP2pAdapter adapter;
    ChannelListenerImpl(WifiP2pAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onChannelDisconnected() {
        Log.w("WifiP2pAdapter", "onChannelDisconnected");
    }
}
