/*
 * Calling-side proxy for the auto-connect service. start, stop and registerListener each write the
 * interface token and send the matching DemoAutoConnectStub code as a blocking transaction. Each
 * rethrows any exception recorded in the reply and recycles both parcels in finally.
 * registerListener additionally sends the listener's binder, so the service can call back across
 * processes.
 */
package com.taldevo.session.widock;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DemoAutoConnectProxy implements IDemoAutoConnect {

    private IBinder remote;

    DemoAutoConnectProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        // This must equal DemoAutoConnectStub's DESCRIPTOR, or the stub's enforceInterface rejects
        // the call.
        return "com.taldevo.session.widock.IDemoMirrorClientAutoConnect";
    }

    @Override
    public void start() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(this.getInterfaceDescriptor());
            // The transaction blocks until the service's start returns or throws.
            remote.transact(DemoAutoConnectStub.TRANSACTION_START, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(this.getInterfaceDescriptor());
            remote.transact(DemoAutoConnectStub.TRANSACTION_STOP, data, reply, 0);
            // An exception from the service's stop is rethrown here after readException.
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerListener(IDemoAutoConnectListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(this.getInterfaceDescriptor());
            // A null listener writes a null binder. The stub's asInterface then turns it back into
            // null.
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);

            // The listener binder travels as a strong reference, so the service side holds a live
            // link to this process's stub.
            remote.transact(DemoAutoConnectStub.TRANSACTION_REGISTER_LISTENER, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
