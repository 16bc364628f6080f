package com.taldevo.utils;

import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Named worker thread: safeStart returns once the body has called notifyRunning, safeStop waits
 * for the body to end.
 */
public class ManagedThread extends Thread
{
    private static final long START_TIMEOUT_MS = 5000;
    private final CountDownLatch running = new CountDownLatch(1);

    public ManagedThread(String name, Runnable body)
    {
        super(body, name);
    }

    /**
     * Called by the body once it runs.
     */
    public void notifyRunning()
    {
        running.countDown();
    }

    public void safeStart()
    {
        start();
        try {
            if (!running.await(START_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w(getName(), "Thread did not report running");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @param force interrupt the body first
     */
    public void safeStop(boolean force)
    {
        if (force) {
            interrupt();
        }
        if (Thread.currentThread() == this) {
            return;
        }
        try {
            join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
