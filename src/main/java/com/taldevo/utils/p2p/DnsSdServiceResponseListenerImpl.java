package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

/**
 * WifiP2pAdapter.discoverServices registers this together with the TXT record listener, but
 * service instances that arrive here are dropped because the method body is empty.
 */
class DnsSdServiceResponseListenerImpl implements WifiP2pManager.DnsSdServiceResponseListener {
    final WifiP2pAdapter adapter;
    DnsSdServiceResponseListenerImpl(WifiP2pAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onDnsSdServiceAvailable(String instanceName, String registrationType, WifiP2pDevice srcDevice) {
    }
}
