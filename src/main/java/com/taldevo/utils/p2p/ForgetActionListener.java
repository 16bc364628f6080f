/*
 * Logs the outcome of forget requests from WifiNetworkCacheManager.forgetNetwork; that method
 * resets the cached entry itself, whatever this listener later reports.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.WifiManager;
import android.util.Log;

class ForgetActionListener implements WifiManager.ActionListener {
    final WifiNetworkCacheManager manager;

    ForgetActionListener(WifiNetworkCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        Log.d("WifiNetworkCacheManager", "network forget successful");
    }

    @Override
    public void onFailure(int reason) {
        Log.e("WifiNetworkCacheManager", "network forget failed with " + reason);
    }
}
