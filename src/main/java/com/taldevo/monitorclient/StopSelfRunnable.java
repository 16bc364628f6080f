/*
 * Stops the starter service once the service manager has started, but skips the stop if the
 * service is already destroyed by the time the posted runnable runs.
 */
package com.taldevo.monitorclient;

import android.util.Log;

class StopSelfRunnable implements Runnable {
    final ServiceManagerStartListener listener;

    StopSelfRunnable(ServiceManagerStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.service.destroyed) {
            Log.d(MonitorClientStarterService.TAG, "Service manager started, stopping self");
            listener.service.stopSelf();
        }
    }
}
