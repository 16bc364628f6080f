/*
 * Hosts the service manager as an Android service. onCreate starts a dedicated handler thread and
 * builds the state machine on its looper. onBind hands every client the state machine's main
 * messenger. onDestroy stops that thread and the messaging, then posts a possible kill of the
 * whole process. Start requests are accepted, but because the service is not sticky, the system
 * won't restart it after its process is killed.
 */
package com.taldevo.os.servicemanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.taldevo.utils.DebugHooks;

import java.util.HashMap;

public class ServiceManagerService extends Service {
    public static final String TAG = "ServiceManager";
    /**
     * Created in onCreate; ProcessKiller reads it to decide whether to kill the process.
     */
    ServiceManagerStateMachine stateMachine;

    private Context appContext;
    private HashMap<String, IBinder> binders = new HashMap<String, IBinder>();

    private Runnable killRunnable = new ProcessKiller(this);
    private HandlerThread handlerThread;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");

        appContext = getApplicationContext();

        // All state machine messages are handled on this thread rather than on the main thread.
        handlerThread = new HandlerThread("taldevo_service_manager");
        handlerThread.start();
        stateMachine = new ServiceManagerStateMachine(getApplicationContext(), this,
                handlerThread.getLooper());

        // The hooks are applied only after the state machine exists.
        if (DebugHooks.enabled) {
            DebugHooks.apply();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind()");
        // Every bind, whatever its intent, gets the same binder.
        return stateMachine.getMessenger().getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");

        // let pending messages be processed, then kill the process
        if (Build.VERSION.SDK_INT >= 18) {
            handlerThread.quitSafely();
        } else {
            // Before API 18 only quit exists, which drops messages that are still pending.
            handlerThread.quit();
        }
        stateMachine.stopMessaging();
        // Posted to the caller's looper, so the kill runs after onDestroy returns. ProcessKiller
        // kills only if the state machine says so.
        new Handler().post(killRunnable);

    }
}
