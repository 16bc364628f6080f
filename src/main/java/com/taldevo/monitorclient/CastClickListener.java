package com.taldevo.monitorclient;

import android.view.View;

/**
 * Opens the first Wi-Fi display settings screen that the device has.
 */
class CastClickListener implements View.OnClickListener {
    final MonitorClientActivity activity;

    CastClickListener(MonitorClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.launchWifiDisplaySettings();
    }
}
