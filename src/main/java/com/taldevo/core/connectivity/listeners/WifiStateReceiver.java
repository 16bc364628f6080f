package com.taldevo.core.connectivity.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class WifiStateReceiver extends BroadcastReceiver {
    final DisablingWifiState state;

    WifiStateReceiver(DisablingWifiState disablingWifiState) {
        this.state = disablingWifiState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int intExtra = intent.getIntExtra("wifi_state", 4);
        Log.d("WifiP2pListener", "WiFi broadcast received: " + intExtra);
        switch (intExtra) {
            case 1:
            case 4:
                this.state.wifiOff = true;
                this.state.owner.sendMessage(20);
            case 2:
                break;
            case 3:
                this.state.owner.sendMessage(21);
                break;
        }
    }
}
