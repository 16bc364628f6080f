/*
 * When the service-manager callback reports a result, posts a StopSelfRunnable to the starter
 * service's handler, so the stop runs on that handler's thread.
 */
package com.taldevo.monitorclient;

import com.taldevo.os.servicemanager.ServiceCallback;

class ServiceManagerStartListener extends ServiceCallback {
    final MonitorClientStarterService service;

    ServiceManagerStartListener(MonitorClientStarterService service) {
        this.service = service;
    }

    @Override
    public void onResult() {
        service.handler.post(new StopSelfRunnable(this));
    }
}
