/*
 * Holds the client side's binding state for the whole process in static fields guarded by lock.
 * The first bind stores the caller's settings and queues its callback. It also starts and binds
 * the service with a ServiceManagerConnection and arms a 10-second timeout on a ClientHandler. The
 * connection then sends the handshake through sendMessage, and ClientHandler turns the reply into
 * bound and drains the callbacks. unbind resets everything, so the next bind starts over.
 */
package com.taldevo.os.servicemanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_INITIALIZATION_TIMED_OUT;

class ServiceManagerClient {
    /**
     * Set by ServiceManagerConnection on connect and set to null on disconnect; sendMessage needs
     * it to be non-null.
     */
    static Messenger serviceSender;
    static List<ServiceCallback> pendingCallbacks = new ArrayList<>();

    /**
     * binding is true from the first bind until a reply, a timeout or unbind. bound then stays
     * true until unbind or a disconnect. The two flags are not meant to be true together.
     */
    static boolean bound;
    static boolean binding;
    /**
     * -1 means no list has been chosen yet. The connection sends this value as arg1 of
     * MSG_INITIALIZE, and the service rejects any value outside 1 to 9.
     */
    static int serviceList = -1;

    static Object lock = new Object();
    private static Context context;
    private static String packageName;
    private static ServiceConnection connection;
    private static Handler clientHandler;
    /**
     * Wraps clientHandler and is set as replyTo on every outgoing message, so all replies reach
     * ClientHandler.
     */
    private static Messenger replyMessenger;
    /**
     * Sent as the obj of MSG_INITIALIZE.
     */
    static boolean initFlag;

    private ServiceManagerClient() {
    }

    /**
     * When already bound, the callback runs at once on the caller's thread. Otherwise it is queued
     * until the service replies. Only the first call starts binding, and the ctx, list, package
     * and initialize of later calls are ignored until unbind.
     */
    public static void bind(Context ctx, ServiceCallback callback, int list, String serverApkPackageName, boolean initialize) {
        synchronized (lock) {
            Log.d("ServiceManager_client", "binding to service manager");

            //allow for multiple clients to start call this API.  they will all get a callback when the service is actually bound.
            if (bound) {
                Log.d("ServiceManager_client", "bind: already bound to service manager");
                callback.onResult();
            } else {
                pendingCallbacks.add(callback);
                if (!binding) {
                    Log.d("ServiceManager_client", "bind: binding to service manager");
                    context = ctx;
                    packageName = serverApkPackageName;
                    binding = true;
                    serviceList = list;
                    initFlag = initialize;
                    // A new handler is made for each binding attempt. Its timeout and its replies
                    // therefore belong to this attempt's thread and looper.
                    clientHandler = new ClientHandler();
                    Log.v("ServiceManager_client", "queueing delayed MSG_INITIALIZATION_TIMED_OUT");
                    // If no reply removes this message first, ClientHandler receives it after
                    // 10000 ms and throws.
                    clientHandler.sendEmptyMessageDelayed(MSG_INITIALIZATION_TIMED_OUT, 10000L);
                    replyMessenger = new Messenger(clientHandler);
                    // Throws if the framework refuses the bind.
                    bindToService(ctx);
                } else {
                    Log.d("ServiceManager_client", "already trying to bind to service manager, waiting for response");
                }
            }
        }
    }

    public static void unbind() {
        synchronized (lock) {
            if (clientHandler != null) {
                Log.v("ServiceManager_client", "removing MSG_INITIALIZATION_TIMED_OUT messages");
                // Removes a pending timeout so that it cannot fire after the reset.
                clientHandler.removeMessages(MSG_INITIALIZATION_TIMED_OUT);
            }
            bound = false;
            binding = false;
            serviceList = -1;
            // Queued callbacks are dropped without being called.
            pendingCallbacks.clear();

            if (connection != null) {
                Log.d("ServiceManager_client", "unbinding from service " + connection);

                try {
                    context.unbindService(connection);
                } catch (IllegalArgumentException ignored) {
                    Log.w("ServiceManager_client",
                            "Unable to unbind. context may have been cleaned up already, that happens when a service or activity using this context has been" +
                                    "paused/stopped already. " +
                                    "look for 'ActivityThread: android.app.ServiceConnectionLeaked'. " +
                                    "ex: " + ignored);
                }
                // The connection is cleared only when one existed, so calling unbind twice is
                // harmless.
                connection = null;
            }
        }

    }

    private static void bindToService(Context ctx) {
        Intent serviceIntent = new Intent();
        // The service class name is fixed, so the server package passed to bind decides which
        // app's service manager is bound.
        serviceIntent.setComponent(new ComponentName(packageName, "com.taldevo.os.servicemanager.ServiceManagerService"));
        serviceIntent.setAction("com.taldevo.os.servicemanager.action.BIND");

        boolean success;

        // The service is started as well as bound, so its life is not tied only to this
        // connection.
        context.startService(serviceIntent);
        connection = new ServiceManagerConnection();

        // A process with uid 1000 binds for the current user; any other uid binds as itself.
        if (android.os.Process.myUid() == 1000) {
            success = context.bindServiceAsUser(serviceIntent, connection, Context.BIND_AUTO_CREATE, UserHandle.CURRENT);
        } else {
            success = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        }

        // A false result means the framework found no matching service or refused the bind, so no
        // connection callback will come.
        if (!success) {
            throw new RuntimeException("Unable to bind to service");
        }
    }

    /**
     * Every outgoing message carries replyMessenger as replyTo, so the service's replies land in
     * ClientHandler. A RemoteException from a dead service is rethrown unchecked.
     */
    static void sendMessage(int message, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain(null, message, arg1, arg2, obj);
        msg.replyTo = replyMessenger;

        try {
            serviceSender.send(msg);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends the message with arg1 and arg2 set to -1 and no obj.
     */
    private static void sendSimpleMessage(int message) {
        sendMessage(message, -1, -1, null);
    }
}
