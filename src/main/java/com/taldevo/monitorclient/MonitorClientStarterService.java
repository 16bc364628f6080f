/*
 * Exists as a started service to hold a binding to the service manager for the monitor client
 * service list, passing a ServiceManagerStartListener built on this service. It binds once in
 * onCreate and unbinds in onDestroy. Repeated starts only log and return START_NOT_STICKY, so the
 * system does not recreate it after it is killed.
 */
package com.taldevo.monitorclient;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.taldevo.os.servicemanager.ServiceManagerClient2;

public class MonitorClientStarterService extends Service
{

    static final String TAG = MonitorClientStarterService.class
            .getSimpleName();
    Handler handler;
    /**
     * Package-visible flag set in onDestroy, so code holding this service can tell that it is
     * gone.
     */
    boolean destroyed;

    @Override
    public void onCreate()
    {
        Log.d(TAG, "onCreate");
        super.onCreate();
        handler = new Handler();
        destroyed = false;
        ServiceManagerClient2.bind(this,
                ServiceManagerClient2.SERVICE_LIST_MONITOR_CLIENT,
                new ServiceManagerStartListener(this),
                false, false);

    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        destroyed = true;
        ServiceManagerClient2.unbind();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG, "onStartCommand");

        return START_NOT_STICKY;
    }
}
