package com.taldevo.utils;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Sends messages to a Messenger: fire-and-forget, or as a request that waits for its reply.
 */
public class MessageSender
{
    private static final String TAG = "MessageSender";
    private final Messenger messenger;

    public MessageSender(Messenger messenger)
    {
        this.messenger = messenger;
    }

    public IBinder getBinder()
    {
        return messenger.getBinder();
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) throws RemoteException
    {
        messenger.send(Message.obtain(null, what, arg1, arg2, obj));
    }

    public void send(int what)
    {
        send(what, 0, 0, null);
    }

    public void send(int what, Object obj)
    {
        send(what, 0, 0, obj);
    }

    public void send(int what, int arg1, int arg2)
    {
        send(what, arg1, arg2, null);
    }

    /**
     * Sends without waiting; a failure is only logged.
     */
    public void send(int what, int arg1, int arg2, Object obj)
    {
        try {
            sendMessage(what, arg1, arg2, obj);
        } catch (RemoteException e) {
            Log.w(TAG, "Could not send " + what, e);
        }
    }

    /**
     * Sends what and blocks until the receiver answers through replyTo.
     *
     * @return the reply, or null if none came in time
     */
    public Message obtainReply(int what)
    {
        return obtainReply(what, null);
    }

    public Message obtainReply(int what, Object obj)
    {
        return MessageDispatcher.sendAndWait(messenger, Message.obtain(null, what, obj));
    }
}
