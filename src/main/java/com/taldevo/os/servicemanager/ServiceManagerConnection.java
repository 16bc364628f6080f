/*
 * Drives the client side of the binding as the framework reports it. On connect, it lets
 * ServiceManagerClient2 read the binder, then, under the shared client lock, it wraps the binder
 * in the messenger. It then sends first the cache duration and then MSG_INITIALIZE, whose reply
 * ClientHandler handles. On disconnect, it tears down ServiceManagerClient2 first, then clears the
 * messenger and the bound flag under the lock.
 */
package com.taldevo.os.servicemanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.taldevo.utils.MessageSender;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_INITIALIZE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SET_PROCESS_CACHE_DURATION;

// handles connection between client and service

class ServiceManagerConnection implements ServiceConnection {
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // This runs before the client lock is taken, so tearDown is never called with that lock
        // held.
        ServiceManagerClient2.tearDown();

        synchronized (ServiceManagerClient.lock) {
            Log.v("ServiceManager_client", "Service disconnected");
            ServiceManagerClient.serviceSender = null;
            // With bound cleared, the next bind call starts a fresh binding instead of running its
            // callback at once.
            ServiceManagerClient.bound = false;
        }
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ServiceManagerClient2.initFromBinder(service);

        synchronized (ServiceManagerClient.lock) {
            Log.d("ServiceManager_client", "Successfully connected to service. getting messenger and initializing with sUseAndroidServiceManager=" + ServiceManagerClient2.useAndroidServiceManager);
            // A connect event while the client is already bound is treated as an error and throws.
            if (ServiceManagerClient.bound) {
                Log.w("ServiceManager_client", "Got an unintended service connected event - not rebinding - throwing exception.");
                throw new RuntimeException("Got an unintended servicemanager connection event.");
            }

            // Set before either handshake message, because sendMessage sends through this field.
            ServiceManagerClient.serviceSender = new Messenger(service);

            // initial handshake: pass the process cache duration to the service
            MessageSender sender = new MessageSender(ServiceManagerClient.serviceSender);
            // The long duration is narrowed to an int to fit a message argument.
            sender.send(MSG_SET_PROCESS_CACHE_DURATION, (int) ServiceManagerClient2.processCacheDuration, -1);

            // Message 1 carries the service list in arg1, 1 or 0 for useAndroidServiceManager in
            // arg2, and the initialize flag as obj. Replies come back to ClientHandler.
            ServiceManagerClient.sendMessage(MSG_INITIALIZE, ServiceManagerClient.serviceList, !ServiceManagerClient2.useAndroidServiceManager ? 0 : 1, ServiceManagerClient.initFlag);
        }
    }
}
