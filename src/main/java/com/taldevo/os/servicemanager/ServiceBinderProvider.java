/*
 * Supplies the token for ServiceTokenClient. Each getToken call first has the client recreate its
 * instance, then returns the binder of that client's messenger.
 */
package com.taldevo.os.servicemanager;

import android.os.IBinder;

public class ServiceBinderProvider extends ServiceTokenClient {
    final ServiceManagerClient2 service;

    public ServiceBinderProvider(ServiceManagerClient2 service) {
        super(service);
        this.service = service;
    }

    @Override
    protected IBinder getToken() {
        service.recreateInstance();
        return service.messenger.getBinder();
    }
}
