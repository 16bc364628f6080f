package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

/**
 * Result target for WifiP2pAdapter.requestPeers: the framework's peer list is logged by size and
 * passed whole to the adapter's listener.
 */
class PeerListListenerImpl implements WifiP2pManager.PeerListListener {
    final WifiP2pAdapter adapter;
    PeerListListenerImpl(WifiP2pAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onPeersAvailable(WifiP2pDeviceList peers) {
        Log.d("WifiP2pAdapter", "onPeersAvailable(): " + peers.getDeviceList().size() + " peers");
        // Until setListener installs a real listener, this goes to the dummy listener that the
        // adapter constructor creates.
        adapter.listener.onPeersChanged(peers);
    }
}
