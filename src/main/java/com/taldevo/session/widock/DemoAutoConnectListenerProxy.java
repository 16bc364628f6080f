/*
 * Calling-side proxy for a remote auto-connect listener binder. Each method writes the interface
 * token and sends a blocking transaction with the stub's code. It then rethrows any exception the
 * remote side wrote into the reply. Both parcels are recycled in finally, whether or not the call
 * fails.
 */
package com.taldevo.session.widock;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DemoAutoConnectListenerProxy implements IDemoAutoConnectListener {

    private IBinder remote;

    DemoAutoConnectListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        // This must equal DemoAutoConnectListenerStub's DESCRIPTOR, or enforceInterface on the
        // receiving side rejects the call.
        return "com.taldevo.session.widock.IDemoMirrorClientAutoConnectListener";
    }

    @Override
    public void onConnected() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(this.getInterfaceDescriptor());
            // Flags 0 makes this a two-way call that waits for the reply.
            remote.transact(DemoAutoConnectListenerStub.TRANSACTION_ON_CONNECTED, data, reply, 0);
            // Rethrows an exception the stub recorded. After writeNoException it returns normally.
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void onDisconnected() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(this.getInterfaceDescriptor());
            // Uses the disconnect code, so the stub dispatches to onDisconnected.
            remote.transact(DemoAutoConnectListenerStub.TRANSACTION_ON_DISCONNECTED, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
