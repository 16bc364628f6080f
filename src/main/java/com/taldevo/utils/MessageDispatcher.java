package com.taldevo.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Blocking request/reply over Messengers. The reply is taken on a thread of its own, so a caller
 * on any thread (the main thread or another machine's) can wait for it.
 */
public class MessageDispatcher
{
    private static final String TAG = "MessageDispatcher";
    static final long TIMEOUT_MILLIS = 5000;

    /**
     * Sends msg to target with a replyTo and waits for the reply.
     *
     * @return the reply, or null if sending failed or no reply came in time
     */
    public static Message sendAndWait(Messenger target, Message msg)
    {
        final BlockingQueue<Message> replies = new ArrayBlockingQueue<>(1);
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        try {
            msg.replyTo = new Messenger(new Handler(thread.getLooper(), reply -> replies.offer(Message.obtain(reply))));
            target.send(msg);
            Message reply = replies.poll(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            if (reply == null) {
                Log.w(TAG, "No reply to " + msg.what);
            }
            return reply;
        } catch (RemoteException | InterruptedException e) {
            Log.w(TAG, "Request " + msg.what + " failed", e);
            return null;
        } finally {
            thread.quit();
        }
    }

    /**
     * Has msg handled on the handler's thread and waits for its reply; on that thread itself it
     * only queues msg.
     */
    public static Message dispatch(Handler handler, Message msg)
    {
        if (Looper.myLooper() == handler.getLooper()) {
            handler.sendMessage(msg);
            return null;
        }
        return sendAndWait(new Messenger(handler), msg);
    }

    /**
     * Sends reply to request.replyTo, if the request has one.
     */
    public static void reply(Message request, Message reply, String tag)
    {
        if (request.replyTo == null) {
            return;
        }
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            Log.w(tag, "Could not reply to " + request.what, e);
        }
    }
}
