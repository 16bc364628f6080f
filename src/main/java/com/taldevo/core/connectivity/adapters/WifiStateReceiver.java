/*
 * Turns Wi-Fi state broadcasts into MSG_WIFI_STATE_CHANGED messages carrying the new state, which
 * the states read as arg1, so they react on the machine's thread.
 */
package com.taldevo.core.connectivity.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

class WifiStateReceiver extends BroadcastReceiver {
    final AutonomousGoListener owner;

    WifiStateReceiver(AutonomousGoListener owner) {
        this.owner = owner;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
        // A broadcast without the state extra reads as -1 and is dropped.
        if (state != -1) {
            Log.d("AutonomousGOListener", "mWifiStateReceiver::onReceive(): wifiState=" + state);
            owner.sendMessage(AutonomousGoListener.MSG_WIFI_STATE_CHANGED, state);
        }
    }
}
