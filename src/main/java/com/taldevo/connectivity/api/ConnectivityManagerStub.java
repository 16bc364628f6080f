/*
 * Server-side Binder stub for ConnectivityManagerRemote: it decodes each incoming transaction and
 * calls the matching abstract method on the subclass. Each call starts with an interface token
 * check, reads any arguments in a fixed order, and replies with an empty exception header followed
 * by any result. asInterface chooses between using the local object directly and wrapping a remote
 * binder in ConnectivityManagerProxy. Codes and parcel layouts here form the wire contract, so any
 * sender must use the same codes and write the same fields in the same order.
 */
package com.taldevo.connectivity.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.taldevo.utils.PeerId;

public abstract class ConnectivityManagerStub extends Binder implements ConnectivityManagerRemote
{

    /**
     * Codes start at 1, which equals IBinder.FIRST_CALL_TRANSACTION; renumbering any of them
     * changes which method a given call reaches.
     */
    static final int TRANSACTION_getCallbackBinder = 1;
    static final int TRANSACTION_getConnectivityState = 2;
    static final int TRANSACTION_setDiscoveryEnabled = 3;
    static final int TRANSACTION_connectToPeer = 4;
    static final int TRANSACTION_initialize = 5;
    static final int TRANSACTION_registerCallback = 6;
    static final int TRANSACTION_unregisterCallback = 7;
    static final int TRANSACTION_dispose = 8;
    static final int TRANSACTION_startDiscovery = 9;
    static final int TRANSACTION_stopDiscovery = 10;
    static final int TRANSACTION_startTethering = 11;
    static final int TRANSACTION_registerStateCallback = 12;

    /**
     * Interface token each call must carry; it must match the value the sender writes with
     * writeInterfaceToken.
     */
    private static final String DESCRIPTOR = "com.taldevo.connectivity.api.IConnectivityManager";

    /**
     * Construct the stub and attach it to the interface.
     */
    public ConnectivityManagerStub()
    {
        // Attaching under DESCRIPTOR lets queryLocalInterface find this object when it is used in
        // the same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IConnectivityManager
     * interface, generating a proxy if needed.
     */
    public static ConnectivityManagerRemote asInterface(IBinder obj)
    {
        if ((obj == null)) {
            return null;
        }
        // A local match skips parcel marshalling altogether; otherwise the binder is treated as
        // remote.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ConnectivityManagerRemote))) {
            return ((ConnectivityManagerRemote)iin);
        }
        return new ConnectivityManagerProxy(obj);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch (code)
        {
            // Replies with the descriptor so a caller can learn which interface this binder
            // implements.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_getCallbackBinder: {
                data.enforceInterface(DESCRIPTOR);
                IBinder binder = this.getCallbackBinder();
                reply.writeNoException();
                // The binder is written after the no-exception header, so the reader must read
                // that header first.
                reply.writeStrongBinder(binder);
                return true;
            }
            case TRANSACTION_getConnectivityState: {
                data.enforceInterface(DESCRIPTOR);
                ConnectivityState connectivityState = this.getConnectivityState();
                reply.writeNoException();
                // A leading int marks presence: 1 is followed by the state's fields and 0 means
                // null with nothing after it; flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                if (connectivityState != null) {
                    reply.writeInt(1);
                    connectivityState.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_setDiscoveryEnabled: {
                data.enforceInterface(DESCRIPTOR);
                // Booleans travel as ints, and any non-zero value means true.
                boolean enabled = (0 != data.readInt());
                this.setDiscoveryEnabled(enabled);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_connectToPeer: {
                data.enforceInterface(DESCRIPTOR);
                // Same presence marker as the state reply: for example ints 1, then the peer's
                // fields, then 0 give a non-null peerId and firstTime false, while a leading 0
                // gives a null peerId.
                PeerId peerId = null;
                if ((0 != data.readInt())) {
                    peerId = PeerId.CREATOR.createFromParcel(data);
                }
                boolean firstTime = false;
                // firstTime is read only after the optional peer, so the marker and the peer data
                // must come first.
                if (data.readInt() != 0) {
                    firstTime = true;
                }
                this.connectToPeer(peerId, firstTime);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_initialize: {
                data.enforceInterface(DESCRIPTOR);
                this.initialize();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface(DESCRIPTOR);
                // The callback binder may be null if the sender wrote a null binder; it is passed
                // on as is.
                IBinder binder = data.readStrongBinder();
                this.registerCallback(binder);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterCallback: {
                data.enforceInterface(DESCRIPTOR);
                IBinder binder = data.readStrongBinder();
                this.unregisterCallback(binder);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_dispose: {
                data.enforceInterface(DESCRIPTOR);
                this.dispose();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startDiscovery: {
                data.enforceInterface(DESCRIPTOR);
                this.startDiscovery();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopDiscovery: {
                data.enforceInterface(DESCRIPTOR);
                this.stopDiscovery();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startTethering: {
                data.enforceInterface(DESCRIPTOR);
                this.startTethering();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerStateCallback: {
                data.enforceInterface(DESCRIPTOR);
                IBinder binder = data.readStrongBinder();
                this.registerStateCallback(binder);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
