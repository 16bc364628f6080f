/*
 * Drives one request to bring up the keyguard through a message handler. start stores the listener
 * and context, queues a 4 s bind timeout and posts an activate message at once.
 * notifyScreenTurnedOn hands showCallback to the keyguard service through reflection, and the
 * stub's onShown posts MSG_SHOWN back. teardown ends the sequence: it unbinds if bound, drops
 * queued messages and reports shown or hidden.
 */
package com.taldevo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.android.internal.policy.IKeyguardShowCallback;

/**
 * Binds to the keyguard service named in KeyguardUtils and calls it through reflection. Each
 * teardown call reports exactly one result to the listener.
 */
class KeyguardAppearanceController {

    /**
     * The connection, callback stub and handler each get this controller, so they can reach its
     * package-private fields.
     */
    final ServiceConnection connection = new KeyguardBindingConnection(this);
    boolean bound = false;
    KeyguardAppearanceListener listener;
    IKeyguardShowCallback showCallback = new KeyguardShowCallbackStub(this);

    IBinder binder;
    Handler handler = new KeyguardHandler(this);
    Context context;
    /**
     * Message codes for handler; teardown removes each of them by code.
     */
    static final int MSG_ACTIVATE = 0;
    static final int MSG_UNBIND = 2;
    static final int MSG_FINISH = 6;
    static final int MSG_BIND_TIMEOUT = 1;
    static final int MSG_CONNECT = 3;
    static final int MSG_RETRY = 4;
    static final int MSG_SHOWN = 5;
    private static final int DEFAULT_ARG = 10;
    static final int DELAY_MEDIUM_MS = 500 + 200;
    static final int DELAY_SHORT_MS = 100;
    private static final int RETRY_LIMIT = 10;

    private static final int INITIAL_TRIES = 4;
    int state = INITIAL_TRIES;
    private static final int BIND_TIMEOUT_MS = 4000;

    final boolean bindKeyguardService() {
        Log.d("KeyguardController", "KeyguardAppearanceControllerInternal binding to keyguard service");
        Intent intent = new Intent();
        Log.d("KeyguardController", "KeyguardAppearanceControllerInternal binding to keyguard service: "
                + KeyguardUtils.keyguardPackage + "/" + KeyguardUtils.keyguardService);
        intent.setClassName(KeyguardUtils.keyguardPackage, KeyguardUtils.keyguardService);
        // Explicit component intent taken from KeyguardUtils; BIND_AUTO_CREATE creates the service
        // if needed. The return value only says whether the bind request was accepted, not that it
        // has connected.
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void unbindKeyguardService() {
        context.unbindService(connection);
    }

    final void teardown(boolean result) {
        Log.d("KeyguardController", "teardown()");

        // Unbinds only while bound, because unbinding a connection that is not bound throws
        // IllegalArgumentException.
        if (bound) {
            unbindKeyguardService();
            bound = false;
        }

        // Clearing the queue, bind timeout included, keeps a late timeout or retry from running
        // after the result has been reported.
        handler.removeMessages(MSG_ACTIVATE);
        handler.removeMessages(MSG_UNBIND);
        handler.removeMessages(MSG_CONNECT);
        handler.removeMessages(MSG_RETRY);
        handler.removeMessages(MSG_SHOWN);
        handler.removeMessages(MSG_ACTIVATE);
        handler.removeMessages(MSG_BIND_TIMEOUT);
        handler.removeMessages(MSG_FINISH);

        // One listener call per teardown; listener must already have been set by start.
        if (result) {
            listener.onAppearanceShown();
        } else {
            listener.onAppearanceHidden();
        }
    }

    final void notifyScreenTurnedOn() {

        // Loads the IKeyguardService interface and turns the raw binder into a service object
        // through its Stub.asInterface; binder must be non-null here, since pingBinder is called
        // on it below.
        Class<?> keyguardServiceClassProxy = Reflection.loadClassOrNull("com.android.internal.policy.IKeyguardService");
        Object keyguardService = Reflection.invokeMethod(
                Reflection.findInnerClass(keyguardServiceClassProxy, "com.android.internal.policy.IKeyguardService$Stub"),
                null, "asInterface", new Class<?>[]{IBinder.class}, binder);

        boolean didTurnedOn = false;
        int i = 0;
        // Up to RETRY_LIMIT (10) attempts, back to back with no delay, and any exception counts as
        // a failure. After ten failures a RuntimeException reaches the caller.
        while (!didTurnedOn && i < RETRY_LIMIT) {
            try {
                Log.d("KeyguardController", "Before calling onScreenTurnedOn method in keyguardService, pingBinder: " + binder.pingBinder() + " retry count:" + i);
                Reflection.invokeMethod(keyguardServiceClassProxy, keyguardService, "onScreenTurnedOn", new Class<?>[]{IKeyguardShowCallback.class}, showCallback);
                didTurnedOn = true;
            } catch (Exception e) {
                i++;
                Log.d("KeyguardController", "Failed calling onScreenTurnedOn method in keyguardService, pingBinder: " + binder.pingBinder());
                e.printStackTrace();
                Log.d("KeyguardController", "Failed calling due to :" + e.getMessage() + " // " + e);
            }
        }
        if (!didTurnedOn) {
            throw new RuntimeException("Failed calling onScreenTurnedOn after ");
        }
    }

    private boolean isKeyguardShowing() {
        Class<?> keyguardServiceClassProxy = Reflection.loadClassOrNull("com.android.internal.policy.IKeyguardService");
        Object keyguardService = Reflection.invokeMethod(
                Reflection.findInnerClass(keyguardServiceClassProxy, "com.android.internal.policy.IKeyguardService$Stub"),
                null, "asInterface", new Class<?>[]{IBinder.class}, binder);
        // The reflective result is cast to Boolean and unboxed on return.
        Boolean isShowing = (Boolean) Reflection.invokeMethod(keyguardServiceClassProxy, keyguardService, "isShowing", new Class<?>[0]);
        return isShowing;
    }

    /**
     * The bind timeout is queued first, BIND_TIMEOUT_MS (4 s) ahead, and teardown removes it if
     * finishing earlier. DEFAULT_ARG travels as a boxed obj, not arg1.
     */
    public void start(Context context, KeyguardAppearanceListener listener) {
        // Both fields are set before any message is posted, so they are in place when the handler
        // runs.
        this.listener = listener;
        this.context = context;
        handler.sendMessageDelayed(Message.obtain(handler, MSG_BIND_TIMEOUT), BIND_TIMEOUT_MS);

        handler.obtainMessage(MSG_ACTIVATE, DEFAULT_ARG).sendToTarget();
    }
}
