/*
 * Receiving-side binder base for the auto-connect service. Subclasses implement start, stop and
 * registerListener. onTransact verifies the token for each call, decodes any listener binder,
 * invokes the method and writes a no-exception reply. asInterface gives callers the local object
 * in the same process, or a DemoAutoConnectProxy otherwise.
 */
package com.taldevo.session.widock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DemoAutoConnectStub extends Binder implements IDemoAutoConnect {

    /**
     * These codes are shared with DemoAutoConnectProxy and must stay aligned with it.
     */
    static final int TRANSACTION_START = 1;
    static final int TRANSACTION_STOP = 2;
    static final int TRANSACTION_REGISTER_LISTENER = 3;
    private static final String DESCRIPTOR = "com.taldevo.session.widock.IDemoMirrorClientAutoConnect";

    public DemoAutoConnectStub() {
        // Attaching the descriptor makes queryLocalInterface return this object for same-process
        // callers.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IDemoAutoConnect asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Returns the local object if one is attached; otherwise every call goes through a
            // transacting proxy.
            return (iin != null && iin instanceof IDemoAutoConnect) ? (IDemoAutoConnect) iin : new DemoAutoConnectProxy(obj);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Responds to the framework's descriptor query with this interface name.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_START: {
                // Rejects the transaction with a SecurityException if the token does not match.
                data.enforceInterface(DESCRIPTOR);
                this.start();
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_STOP: {
                data.enforceInterface(DESCRIPTOR);
                this.stop();
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_REGISTER_LISTENER: {
                data.enforceInterface(DESCRIPTOR);
                // Reads the binder that the proxy wrote with writeStrongBinder.
                IBinder binder = data.readStrongBinder();
                // A null binder becomes a null listener. A binder from the same process yields the
                // original stub object, not a proxy.
                IDemoAutoConnectListener listener = DemoAutoConnectListenerStub.asInterface(binder);

                this.registerListener(listener);
                reply.writeNoException();
                return true;
            }
        }

        // Codes not listed here go to Binder's default onTransact.
        return super.onTransact(code, data, reply, flags);
    }

}
