/*
 * Client for the DEMO_AUTO_CONNECT service. registerListener installs a binder listener that
 * reposts the service's connect and disconnect calls onto a Handler. That Handler is created in
 * the constructor, so the AutoConnectListener runs on the constructing thread's looper. Start and
 * stop are forwarded directly, and any RemoteException is only printed.
 */
package com.taldevo.session.widock;

import android.os.Handler;
import android.os.RemoteException;

import com.taldevo.os.servicemanager.ServiceManagerClient2;

public class DemoAutoConnectClient {

    AutoConnectListener callback;
    IDemoAutoConnect service;
    IDemoAutoConnectListener listener;
    Handler handler;

    public DemoAutoConnectClient() {
        service = DemoAutoConnectStub.asInterface(ServiceManagerClient2.getInstance().getService("DEMO_AUTO_CONNECT"));
        // new Handler() binds to the current thread's Looper, so the client must be constructed on
        // a thread that has one.
        handler = new Handler();
    }

    /**
     * False when the service lookup returned null. The other methods dereference service without a
     * check.
     */
    public boolean isAvailable() {
        return (service != null);
    }

    public void registerListener(AutoConnectListener callback) {
        try {
            // The callback is stored before the listener is registered, so a notice that arrives
            // right away already finds it.
            this.callback = callback;
            this.listener = new PostingAutoConnectListener(this);
            service.registerListener(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void startAutoConnect() {
        try {
            // Sends start to the service. Results come back through the registered listener, not
            // through a return value.
            this.service.start();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void stopAutoConnect() {
        try {
            this.service.stop();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
