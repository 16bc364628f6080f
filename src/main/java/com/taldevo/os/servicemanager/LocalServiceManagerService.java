package com.taldevo.os.servicemanager;

import android.os.IBinder;

import java.util.HashMap;

/**
 * Caches instances keyed by class. They are dropped only when the service is destroyed.
 */
public class LocalServiceManagerService extends ManagedService {
    private LocalServiceBinder localBinder;

    HashMap<Class, Object> instances = new HashMap<Class, Object>();

    @Override
    public void onCreate() {
        super.onCreate();

        // The binder is built once per onCreate and returned to every bind.
        localBinder = new LocalServiceBinder(this);
    }

    @Override
    public boolean onManagedDestroy(DestroyCallback destroyCallback, boolean fromOnDestroy) {
        // Returns true whatever fromOnDestroy and the callback are. Cleared under the binder's
        // lock, like its get, put and remove.
        synchronized (localBinder) {
            instances.clear();
        }
        return true;
    }


    @Override
    public IBinder onManagedBind() {
        return localBinder;
    }

}
