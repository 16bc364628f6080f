/*
 * Every method builds its data with begin, adds its arguments and hands the parcel to transact,
 * which always recycles the data and returns the reply. Methods without a result pass through
 * call, which also recycles the reply. getCallbackBinder and getConnectivityState read the reply
 * first and recycle it themselves. All transactions are synchronous and rethrow exceptions written
 * by the remote side.
 */
package com.taldevo.connectivity.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.taldevo.utils.PeerId;

/**
 * Sending side of the connectivity manager interface. Each call writes the interface token and
 * its arguments in the order ConnectivityManagerStub.onTransact reads them.
 */
class ConnectivityManagerProxy implements ConnectivityManagerRemote {
    private static final String DESCRIPTOR = "com.taldevo.connectivity.api.IConnectivityManager";
    private final IBinder remote;

    ConnectivityManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Starts a call: a pooled parcel holding the interface token.
     */
    private static Parcel begin() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Transacts and rethrows the remote exception; the caller reads the result from the reply.
     */
    private Parcel transact(int code, Parcel data) throws RemoteException {
        // The reply is owned by the caller from here and must be recycled by it.
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 waits for the remote to finish.
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } finally {
            // The data parcel is returned to the pool here, so callers never recycle or reuse it
            // after transact.
            data.recycle();
        }
    }

    private void call(int code, Parcel data) throws RemoteException {
        // For calls with no result the reply is dropped at once.
        transact(code, data).recycle();
    }

    private void callWithBinder(int code, IBinder binder) throws RemoteException {
        Parcel data = begin();
        // The stub must read one strong binder after the token for the three calls that use this.
        data.writeStrongBinder(binder);
        call(code, data);
    }

    @Override
    public IBinder getCallbackBinder() throws RemoteException {
        // begin builds a request with no arguments; transact has already recycled it when the
        // reply is read.
        Parcel reply = transact(ConnectivityManagerStub.TRANSACTION_getCallbackBinder, begin());
        try {
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void registerCallback(IBinder binder) throws RemoteException {
        callWithBinder(ConnectivityManagerStub.TRANSACTION_registerCallback, binder);
    }

    @Override
    public void unregisterCallback(IBinder binder) throws RemoteException {
        callWithBinder(ConnectivityManagerStub.TRANSACTION_unregisterCallback, binder);
    }

    @Override
    public void setDiscoveryEnabled(boolean enabled) throws RemoteException {
        Parcel data = begin();
        // true is sent as 1 and false as 0.
        data.writeInt(enabled ? 1 : 0);
        call(ConnectivityManagerStub.TRANSACTION_setDiscoveryEnabled, data);
    }

    @Override
    public ConnectivityState getConnectivityState() throws RemoteException {
        // As in getCallbackBinder, the reply is recycled here after reading.
        Parcel reply = transact(ConnectivityManagerStub.TRANSACTION_getConnectivityState, begin());
        try {
            // The stub writes a presence int before the state, 0 alone for null.
            return reply.readInt() != 0 ? ConnectivityState.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void registerStateCallback(IBinder binder) throws RemoteException {
        callWithBinder(ConnectivityManagerStub.TRANSACTION_registerStateCallback, binder);
    }

    @Override
    public void connectToPeer(PeerId peerId, boolean firstTime) throws RemoteException {
        Parcel data = begin();
        // The presence flag comes first: 1 followed by the PeerId fields, or 0 alone for null, so
        // connectToPeer(null, true) sends token, 0, 1.
        if (peerId != null) {
            data.writeInt(1);
            peerId.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        // firstTime follows the peer, after its presence flag and any fields.
        data.writeInt(firstTime ? 1 : 0);
        call(ConnectivityManagerStub.TRANSACTION_connectToPeer, data);
    }

    @Override
    public void initialize() throws RemoteException {
        // Calls without arguments send only the interface token.
        call(ConnectivityManagerStub.TRANSACTION_initialize, begin());
    }

    @Override
    public void dispose() throws RemoteException {
        call(ConnectivityManagerStub.TRANSACTION_dispose, begin());
    }

    @Override
    public void startDiscovery() throws RemoteException {
        call(ConnectivityManagerStub.TRANSACTION_startDiscovery, begin());
    }

    @Override
    public void stopDiscovery() throws RemoteException {
        call(ConnectivityManagerStub.TRANSACTION_stopDiscovery, begin());
    }

    @Override
    public void startTethering() throws RemoteException {
        call(ConnectivityManagerStub.TRANSACTION_startTethering, begin());
    }
}
