/*
 * Answers service-manager lookups for ServiceManagerClient2 by registering a Messenger with
 * Robolectric's ShadowServiceManager. Each request carries a Bundle naming the wanted service, and
 * a what-12 reply goes to request.replyTo, holding the service binder only when the name matches.
 * remote wraps a binder so that calls on it go through transact.
 */
package com.taldevo.session.widock;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IMessenger;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.taldevo.os.servicemanager.ServiceManagerClient2;
import com.taldevo.utils.BundleBinders;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * Plays the service manager for ServiceManagerClient2.getService: one named service, answered as
 * ServiceManagerStateMachine.replyWithServiceBinder answers (what 12, serviceBinder or null).
 */
public class ServiceManagerStandIn {

    public static void serve(String name, IBinder service) {
        // A new handler thread is started on each call, so requests are answered on their own
        // thread rather than the caller's.
        HandlerThread thread = new HandlerThread("service-manager");
        thread.start();
        Messenger manager = new Messenger(new Handler(thread.getLooper(), request -> {
            Bundle bundle = new Bundle();
            // request.obj must be a Bundle, or the cast throws on the handler thread. A name that
            // does not match leaves the reply bundle empty, which the client reads as no such
            // service.
            if (name.equals(((Bundle) request.obj).getString("serviceName"))) {
                BundleBinders.putBinder(bundle, "serviceBinder", service);
            }
            try {
                request.replyTo.send(Message.obtain(null, 12, bundle));
            } catch (RemoteException e) {
                // Handler.Callback cannot throw a checked RemoteException, so a failed reply is
                // rethrown unchecked.
                throw new RuntimeException(e);
            }
            // Returning true marks the request as consumed by this callback.
            return true;
        }));
        ServiceManagerClient2.setUseAndroidServiceManager(true);
        // The messenger's binder is registered as an IMessenger under the name the client looks
        // up, so a lookup reaches the handler above.
        ShadowServiceManager.addBinderService(ServiceManagerClient2.SERVICE_MANAGER_NAME, IMessenger.class,
                IMessenger.Stub.asInterface(manager.getBinder()));
    }

    /** The binder as another process sees it: no local interface, so callers go through the Proxy. */
    public static IBinder remote(IBinder local) {
        // This Binder never has attachInterface called on it, so queryLocalInterface finds nothing
        // and asInterface builds a Proxy that parcels every call through onTransact.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }
}
