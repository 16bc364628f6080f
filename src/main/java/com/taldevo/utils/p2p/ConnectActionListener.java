/*
 * Logs, under the cache manager's tag, the result of connect requests that WifiNetworkCacheManager
 * sends; onFailure's reason is the integer failure code WifiManager reports.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.WifiManager;
import android.util.Log;

class ConnectActionListener implements WifiManager.ActionListener {
    final WifiNetworkCacheManager manager;

    ConnectActionListener(WifiNetworkCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        Log.d("WifiNetworkCacheManager", "network connection successful");
    }

    @Override
    public void onFailure(int reason) {
        Log.e("WifiNetworkCacheManager", "network connection failed with " + reason);
    }
}
