/*
 * Server-side binder base for the registrar interface: subclasses implement registerBinder, and
 * onTransact unpacks incoming calls into it. asInterface returns a direct reference when the
 * binder lives in this process and wraps it in RemoteBluetoothManagerProxy otherwise, so callers
 * use one interface either way. The proxy and this class must agree on the descriptor string and
 * on TRANSACTION_registerListener.
 */
package com.taldevo.bluetooth.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteBluetoothManagerStub extends Binder implements IRemoteBluetoothRegistrar {
    private static final String DESCRIPTOR = "com.taldevo.bluetooth.client.IRemoteBluetoothManager";
    static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION;

    public RemoteBluetoothManagerStub() {
        // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface return
        // it for in-process callers, skipping parcel marshalling.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IRemoteBluetoothRegistrar asInterface(final IBinder obj) {
        IRemoteBluetoothRegistrar rtn = null;
        // A null binder yields null rather than a proxy.
        if (obj == null) {
            rtn = null;
        } else {
            final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IRemoteBluetoothRegistrar) {
                rtn = (IRemoteBluetoothRegistrar) iin;
            } else {
                rtn = new RemoteBluetoothManagerProxy(obj);
            }
        }
        return rtn;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_registerListener: {
                // Rejects parcels whose interface token, written first by the proxy, differs from
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                this.registerBinder(data.readStrongBinder());
                // Marks the reply as successful so the proxy's readException returns normally.
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
