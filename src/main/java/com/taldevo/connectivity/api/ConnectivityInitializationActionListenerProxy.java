/*
 * Marshals the two initialization callbacks into synchronous transactions on the remote binder
 * through send. send writes the token, adds reason and description only when asked, waits for the
 * reply and rethrows any exception the remote side wrote into it.
 */
package com.taldevo.connectivity.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of the initialization listener; it writes what
 * ConnectivityInitializationActionListenerStub.onTransact reads.
 */
class ConnectivityInitializationActionListenerProxy implements ConnectivityInitializationActionListener {
    private static final String DESCRIPTOR = "com.taldevo.connectivity.api.IConnectivityInitializationActionListener";
    private final IBinder remote;

    ConnectivityInitializationActionListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onInitialized() throws RemoteException {
        // withArgs false means reason and description are not written; the parcel holds only the
        // token.
        send(ConnectivityInitializationActionListenerStub.TRANSACTION_onInitialized, 0, null, false);
    }

    @Override
    public void onInitializationFailed(int reason, String description) throws RemoteException {
        send(ConnectivityInitializationActionListenerStub.TRANSACTION_onInitializationFailed, reason, description, true);
    }

    private void send(int code, int reason, String description, boolean withArgs) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (withArgs) {
                data.writeInt(reason);
                data.writeString(description);
            }
            // Flags 0 makes the call synchronous, so the caller blocks until the remote returns.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
