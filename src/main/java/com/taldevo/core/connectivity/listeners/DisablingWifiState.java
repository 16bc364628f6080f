/*
 * State that cycles WiFi off and back on, then moves to the ready state and restarts listening.
 * Entering registers a WiFi state receiver and disables WiFi; the receiver posts 20 once WiFi
 * reports disabled or unknown, which turns it back on, and 21 once it reports enabled.
 */
package com.taldevo.core.connectivity.listeners;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;

import com.android.internal.util.State;

class DisablingWifiState extends State {
    final WifiP2pListener owner;
    /**
     * Created once per state object and registered on every enter, so exit must unregister it
     * before the state can be entered again.
     */
    BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);
    /**
     * Set by WifiStateReceiver when WiFi reads disabled or unknown; enter clears it for each new
     * cycle.
     */
    boolean wifiOff;


    DisablingWifiState(WifiP2pListener wifiP2pListener) {
        this.owner = wifiP2pListener;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            // WiFi is off, so turn it back on; the receiver's later ENABLED report arrives as 21.
            case 20:
                this.owner.wifiManager.setWifiEnabled(true);
                return true;
            // Transition first, then queue 1 with the saved callbacks and 3, so both are handled
            // after the switch to the ready state.
            case 21:
                this.owner.transitionTo(this.owner.readyState);
                this.owner.sendMessage(1, this.owner.connectionCallbacks);
                this.owner.sendMessage(3);
                return true;
            default:
                return false;
        }
    }

    private void disableWifi() {
        // The receiver is registered before the disable call so the resulting state broadcast is
        // not missed.
        this.owner.context.registerReceiver(this.wifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        this.owner.wifiManager.setWifiEnabled(false);
    }

    @Override
    public void enter() {
        super.enter();
        this.wifiOff = false;
        Log.d("WifiP2pListener", "Disabling WiFi");
        disableWifi();
    }

    @Override
    public void exit() {
        // Unregistering on every exit matches the registration done on every enter.
        this.owner.context.unregisterReceiver(this.wifiStateReceiver);
    }
}
