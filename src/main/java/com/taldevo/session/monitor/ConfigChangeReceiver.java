/*
 * Listens for configuration-change broadcasts on behalf of the OrientationMonitor that owns it. It
 * notifies the monitor's listener only when the width-versus-height orientation has flipped. It
 * reads and writes the monitor's package-visible landscape and listener fields, which
 * OrientationMonitor.start sets before registering it.
 */
package com.taldevo.session.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldevo.TaldevoLog;

class ConfigChangeReceiver extends BroadcastReceiver {
    final OrientationMonitor monitor;

    ConfigChangeReceiver(OrientationMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            boolean isLandscape = monitor.isLandscape();
            TaldevoLog.log(OrientationMonitor.TAG, "Configuration change, isLandscape=" + isLandscape + ", previous=" + monitor.landscape);
            // Example: with landscape stored as true and a real size now of 1080x1920, the new
            // reading is false, so the listener fires and the flag becomes false; a change that
            // keeps the shape only logs. The listener runs before the flag is updated, so it still
            // sees the old value.
            if (monitor.isLandscape() != monitor.landscape) {
                monitor.listener.onChanged();
                monitor.landscape = isLandscape;
            }
        }
    }
}
