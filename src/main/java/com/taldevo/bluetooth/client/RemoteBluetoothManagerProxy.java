/*
 * Client-side proxy that sends a registerBinder call across a binder to a remote registrar.
 * RemoteBluetoothManagerStub.asInterface creates it when the binder has no local interface. The
 * call is marshalled as the descriptor token plus one strong binder, which the stub's onTransact
 * unpacks in the same order.
 */
package com.taldevo.bluetooth.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RemoteBluetoothManagerProxy implements IRemoteBluetoothRegistrar {
    private IBinder remote;

    RemoteBluetoothManagerProxy(final IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.taldevo.bluetooth.client.IRemoteBluetoothManager";
    }

    @Override
    public void registerBinder(final IBinder binder) throws RemoteException {
        // Both parcels come from the pool and are recycled in the finally block even when transact
        // or readException throws.
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.taldevo.bluetooth.client.IRemoteBluetoothManager");
            _data.writeStrongBinder(binder);
            this.remote.transact(RemoteBluetoothManagerStub.TRANSACTION_registerListener, _data, _reply, 0);
            // Rethrows any exception the remote stub recorded with its reply, so failures on the
            // far side surface to the caller here.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
