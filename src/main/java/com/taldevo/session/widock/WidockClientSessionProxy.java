/*
 * Calling-side proxy for a client session. Each method writes the interface token, sends a
 * blocking transaction with the WidockClientSessionStub code and rethrows any remote exception. It
 * then decodes the result the stub wrote and recycles both parcels in finally. Results cross the
 * binder as ints: a presence marker followed by a RemoteSinkInfo, or a 0/1 boolean.
 */
package com.taldevo.session.widock;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class WidockClientSessionProxy implements IWidockClientSession {

    private IBinder remote;

    WidockClientSessionProxy( IBinder remote ) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        // This must equal WidockClientSessionStub's DESCRIPTOR, or enforceInterface rejects the
        // call.
        return "com.taldevo.session.widock.IWidockClientSession";
    }

    @Override
    public void stopSession() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(this.getInterfaceDescriptor());
            remote.transact(WidockClientSessionStub.TRANSACTION_STOP_SESSION, data, reply, 0);
            // Rethrows any exception stopSession raised on the receiving side.
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public RemoteSinkInfo getSinkInfo() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        RemoteSinkInfo value;
        try {
            data.writeInterfaceToken(this.getInterfaceDescriptor());
            remote.transact(WidockClientSessionStub.TRANSACTION_GET_SINK_INFO, data, reply, 0);
            // readException runs first, so a remote failure throws before any result is read.
            reply.readException();
            // The stub writes 1 and then the object, or 0 for null. For example, a leading 0 makes
            // this method return null.
            if (0 != reply.readInt()) {
                value = RemoteSinkInfo.CREATOR.createFromParcel(reply);
            } else {
                value = null;
            }

        } finally {
            reply.recycle();
            data.recycle();
        }

        return value;
    }

    @Override
    public boolean isSessionActive() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Starts as false, but readException or readInt throwing leaves the method by exception,
        // so this default is never returned on failure.
        boolean value = false;
        try {
            data.writeInterfaceToken(this.getInterfaceDescriptor());
            remote.transact(WidockClientSessionStub.TRANSACTION_IS_SESSION_ACTIVE, data, reply, 0);
            reply.readException();
            // Any nonzero int reads as true. The stub writes 1 for true and 0 for false.
            value = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return value;
    }
}
