package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.Map;

/**
 * Paired with the service response listener in WifiP2pAdapter.discoverServices; TXT records found
 * during service discovery arrive here and are discarded, so no listener sees them.
 */
class DnsSdTxtRecordListenerImpl implements WifiP2pManager.DnsSdTxtRecordListener {
    final WifiP2pAdapter adapter;
    DnsSdTxtRecordListenerImpl(WifiP2pAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onDnsSdTxtRecordAvailable(String fullDomainName, Map<String, String> txtRecordMap, WifiP2pDevice srcDevice) {
    }
}
