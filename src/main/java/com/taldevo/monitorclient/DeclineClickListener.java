/*
 * Handles a decline click by opening the wifi display settings through the activity, then
 * finishing the activity.
 */
package com.taldevo.monitorclient;

import android.view.View;

class DeclineClickListener implements View.OnClickListener {
    final MonitorClientActivity activity;

    DeclineClickListener(MonitorClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.launchWifiDisplaySettings();
        activity.finish();
    }
}
