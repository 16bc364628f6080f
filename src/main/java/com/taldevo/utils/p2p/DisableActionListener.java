/*
 * Logs, under the cache manager's tag, the outcome of disable requests sent by
 * WifiNetworkCacheManager.disableNetwork; it changes no cached state, and reason is WifiManager's
 * failure code.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.WifiManager;
import android.util.Log;

class DisableActionListener implements WifiManager.ActionListener {
    final WifiNetworkCacheManager manager;

    DisableActionListener(WifiNetworkCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        Log.d("WifiNetworkCacheManager", "network disable successful");
    }

    @Override
    public void onFailure(int reason) {
        Log.e("WifiNetworkCacheManager", "network disable failed with " + reason);
    }
}
