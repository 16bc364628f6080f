/*
 * Keeps one process-wide RmiManager that owns one RmiServer. getInstance creates it lazily under
 * the class lock, and the constructor starts the server, so the first getInstance call brings the
 * server up. addService registers AsyncRmiHandler implementations as async services and other
 * objects as plain ones, and respond passes async results back through the server. tearDown shuts
 * the server and clears the instance, so the next getInstance builds a new one with a new server.
 */
package com.taldevo.rmi2;

import android.content.Context;
import android.util.Log;

import com.google.code.gsonrmi.transport.rmi.AsyncResponse;
import com.taldevo.rmi.RmiManager;
import com.taldevo.rmi.server.AsyncRmiHandler;
import com.taldevo.rmi.server.RmiServer;

public class RmiManagerImpl implements RmiManager {
    private final Context context;
    private static RmiManagerImpl instance;
    private RmiServer server;

    private RmiManagerImpl(Context context) {
        this.context = context;
        startServer();
    }

    /**
     * Replaces the shared instance directly; the instance it replaces keeps its server running
     * unless tearDown is called on it.
     */
    public static void setInstance(RmiManagerImpl rmi) {
        instance = rmi;
    }

    /**
     * Only the first call's context is used. Later calls ignore their argument until tearDown()
     * clears the instance.
     */
    public static RmiManager getInstance(Context context) {
        synchronized (RmiManagerImpl.class) {
            if (instance == null) {
                instance = new RmiManagerImpl(context);
            }
            return instance;
        }
    }

    @Override
    public void respond(AsyncResponse response, Object result){
        server.respond(response, result);
    }

    // starts the rmi server on port 6407
    private void startServer() {
        try {
            server = new RmiServer(6407, context);
            server.start();
        } catch (RuntimeException e) {
            // A failure in the constructor or in start propagates out of getInstance before the
            // assignment, so instance stays null and a later call tries again.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void addService(String name, Object service) {
        if (service instanceof AsyncRmiHandler) {
            server.addAsyncService(name, (AsyncRmiHandler) service);
        } else {
            server.addService(name, service);
        }
    }

    @Override
    public void removeService(String name) {
        server.removeService(name);
    }

    @Override
    public void tearDown() {
        Log.d("RmiManager", "tearDown: server main");
        server.tearDown();
        // The server is torn down first, and only then is the instance cleared under the same lock
        // getInstance uses.
        synchronized (RmiManagerImpl.class) {
            instance = null;
        }
    }
}
