package com.taldevo.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.FutureTask;

/**
 * Runs a {@link Producer} on a handler's thread and hands its value to the calling thread.
 */
public class SyncHandlerCall<T>
{
    private final Producer<T> producer;
    private final Handler handler;

    public SyncHandlerCall(Producer<T> producer, Handler handler)
    {
        this.producer = producer;
        this.handler = handler;
    }

    /**
     * Blocks until the producer has run on the handler's thread (inline when called there).
     *
     * @return the produced value
     */
    public T get()
    {
        if (Looper.myLooper() == handler.getLooper()) {
            return producer.produce();
        }
        FutureTask<T> task = new FutureTask<>(producer::produce);
        handler.post(task);
        try {
            return task.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
