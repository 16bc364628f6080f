/*
 * Client side of IWindowController: setWindowEnabled writes the interface token and the flag,
 * makes a blocking call with the stub's code, and rethrows any exception the remote side reports.
 * Parcels are recycled in finally.
 */
package com.taldevo.session.monitor.input;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class WindowControllerProxy implements IWindowController {
    private IBinder remote;

    WindowControllerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getDescriptor() {
        return "com.taldevo.session.monitor.input.IWindowController";
    }

    @Override
    public void setWindowEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            // Sent as 1 or 0; the stub reads any nonzero int as true.
            data.writeInt((enabled) ? (1) : (0));
            remote.transact(WindowControllerStub.TRANSACTION_setWindowEnabled, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
