/*
 * While Wi-Fi P2P discovery runs, installs a P2pEventCallback that turns adapter events into owner
 * messages and reports listen readiness; it also turns off the global scan-always setting for the
 * duration. Exit restores that setting and releases the adapter, so the owner has no adapter
 * afterwards until one is created again.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.NetworkInfo;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.android.internal.util.State;

class DiscoveringState extends State {
    final WifiP2pListener owner;

    DiscoveringState(WifiP2pListener wifiP2pListener) {
        this.owner = wifiP2pListener;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            case 16:
                this.owner.deviceName = (String) message.obj;
                this.owner.p2pAdapter.setDeviceName(this.owner.deviceName);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void enter() {
        // The current value, defaulting to 0 when unset, is saved before being forced to 0 so exit
        // can put it back.
        this.owner.savedScanAlwaysEnabled = Settings.Global.getInt(this.owner.context.getContentResolver(), "wifi_scan_always_enabled", 0);
        Settings.Global.putInt(this.owner.context.getContentResolver(), "wifi_scan_always_enabled", 0);
        Log.d("WifiP2pListener", "Entering state '" + getClass().getSimpleName() + "'");
        super.enter();
        // Adapter events from here on reach the owner as messages 5 to 12 and 18.
        this.owner.p2pAdapter.setListener(new P2pEventCallback(this));
        // Uses the current device name; a later message 16 renames the adapter without another
        // onListenReady.
        this.owner.connectionCallbacks.onListenReady(new DeviceInfo(this.owner.deviceName));
        this.owner.connectionCallbacks.onStateChanged(NetworkInfo.State.UNKNOWN);
    }

    @Override
    public void exit() {
        Log.d("WifiP2pListener", "Exiting state '" + getClass().getSimpleName() + "'");
        super.exit();
        // Restores the value saved on enter before the adapter is dropped.
        Settings.Global.putInt(this.owner.context.getContentResolver(), "wifi_scan_always_enabled", this.owner.savedScanAlwaysEnabled);
        this.owner.p2pAdapter.setListener(null);
        this.owner.p2pAdapter.release();
        // Clearing the field means any later use of p2pAdapter needs a new adapter from the
        // factory first.
        this.owner.p2pAdapter = null;
    }
}
