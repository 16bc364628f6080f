package com.taldevo.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

/**
 * Messenger proxy that forwards messages to the target messenger only if the
 * sender is authorized. The messages are received on a separate handler thread.
 */
public class SecureMessengerProxy
{
    /**
     * what value of replies sent to denied senders that supplied replyTo; the Bundle carries the
     * required permission under PERMISSION_KEY.
     */
    public static final int REPLY_WHAT = 48759845;
    public static final String PERMISSION_KEY = "permission";

    private static final String TAG = "SecureMessengerProxy";
    private static final boolean DEBUG = false;

    /**
     * Package-private so ProxyHandler can read them.
     */
    final Context context;
    final Messenger targetMessenger;
    final String permission;
    final boolean allowSystemUid;

    private final HandlerThread handlerThread;
    private Handler handler;
    private Messenger localMessenger;

    /**
     * The thread is created but not started; getMessenger returns null until start() runs.
     */
    public SecureMessengerProxy(Context context, Messenger targetMessenger, String permission, boolean allowSystemUid)
    {
        this.context = context;
        this.targetMessenger = targetMessenger;
        this.permission = permission;
        this.allowSystemUid = allowSystemUid;
        handlerThread = new HandlerThread("SecureMessengerProxy");
    }

    /**
     * Start the local thread and create the local Messenger object
     * Receiving messages through {@link getMessenger()} requires an active thread + looper,
     * which isn't started when the object is constructed.
     */
    public void start()
    {
        // Must precede getLooper, which waits for the started thread's looper. A HandlerThread can
        // be started only once, so start after stop throws.
        handlerThread.start();
        handler = new ProxyHandler(this, handlerThread.getLooper());
        localMessenger = new Messenger(handler);
    }

    /**
     * Stop the thread, messages to {@link getMessenger()} will no longer be received
     */
    public void stop()
    {
        // Requires an earlier start(), since handler is null before it. Afterwards getMessenger
        // returns null.
        BundleBinders.quitLooper(handler.getLooper());
        localMessenger = null;
    }

    /**
     * Get the local messenger
     * @return the local messenger to get messages from the sender
     */
    public Messenger getMessenger()
    {
        return localMessenger;
    }

    final void replyUnauthorized(Message msg)
    {
        try
        {
            // The reply uses a Bundle as obj because only framework Parcelables can cross
            // processes in Message.obj.
            Message replyBack = Message.obtain(null, REPLY_WHAT);
            Bundle b = new Bundle();
            b.putString(PERMISSION_KEY, permission);
            replyBack.obj = b;
            // Any failure sending the reply, e.g. a dead sender, is logged and dropped.
            msg.replyTo.send(replyBack);
        } catch (Exception e)
        {
            Log.e(TAG, "Exception thrown when replying to unauthorized request: " + e);
        }
    }
}
