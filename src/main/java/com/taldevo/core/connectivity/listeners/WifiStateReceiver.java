/*
 * Receiver used by DisablingWifiState that reads the WiFi state from each broadcast and moves the
 * cycle on: disabled or unknown posts 20, enabled posts 21, and enabling or disabling posts
 * nothing.
 */
package com.taldevo.core.connectivity.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

class WifiStateReceiver extends BroadcastReceiver {
    final DisablingWifiState state;

    WifiStateReceiver(DisablingWifiState disablingWifiState) {
        this.state = disablingWifiState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra counts as unknown, so it is treated the same as disabled.
        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        Log.d("WifiP2pListener", "WiFi broadcast received: " + wifiState);
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
            case WifiManager.WIFI_STATE_UNKNOWN:
                // The flag is written on the receiver's thread and read by the state.
                this.state.wifiOff = true;
                this.state.owner.sendMessage(20);
            // Disabled and unknown fall through to this break; enabling stops here with no
            // message.
            case WifiManager.WIFI_STATE_ENABLING:
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                this.state.owner.sendMessage(21);
                break;
        }
    }
}
