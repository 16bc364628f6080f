/*
 * Default listener that WfdInfoAdapter.setDeviceName passes when its caller gives none; it only
 * logs whether setting the given device name succeeded, with the failure reason code.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

final class DeviceNameListener implements WifiP2pManager.ActionListener {
    final String deviceName;

    DeviceNameListener(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void onSuccess() {
        Log.d("WfdInfoAdapter", "successfully set wfd deviceName to " + deviceName);
    }

    @Override
    public void onFailure(int reason) {
        Log.e("WfdInfoAdapter", "unable to set wfd deviceName to " + deviceName + " reason: " + reason);
    }
}
