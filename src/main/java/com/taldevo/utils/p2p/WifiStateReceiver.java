/*
 * Turns Wi-Fi and connectivity broadcasts into calls on the cache manager: state changes rebuild
 * or clear the list, scan results merge into it, and network, connectivity and supplicant changes
 * refresh the current connection.
 */
package com.taldevo.utils.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

class WifiStateReceiver extends BroadcastReceiver {
    final WifiNetworkCacheManager manager;

    WifiStateReceiver(WifiNetworkCacheManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("WifiNetworkCacheManager", "onReceive " + intent.getAction() + " " + intent.getExtras());

        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            manager.onWifiStateChanged();
        } else if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            manager.onScanResultsAvailable();
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // Network and connectivity changes carry no error, so they pass NO_CONNECTION_ERROR.
            manager.updateCurrentNetwork(WifiNetwork.NO_CONNECTION_ERROR);
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            manager.updateCurrentNetwork(WifiNetwork.NO_CONNECTION_ERROR);
        } else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            //Pass the supplicant error on as the connection error
            String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
            // A missing error extra yields NO_CONNECTION_ERROR, so only supplicant changes that
            // report an error mark the current network.
            int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiNetwork.NO_CONNECTION_ERROR);

            manager.updateCurrentNetwork(error);
        }
    }
}
