/*
 * Receiving-side binder base for auto-connect listeners. Subclasses supply onConnected and
 * onDisconnected. onTransact checks the interface token, calls the matching method and writes a
 * no-exception reply. asInterface returns the local object when the binder lives in this process,
 * and otherwise wraps it in a DemoAutoConnectListenerProxy.
 */
package com.taldevo.session.widock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DemoAutoConnectListenerStub extends Binder implements IDemoAutoConnectListener {

    /**
     * These codes must match the ones the proxy sends. Changing one side alone misroutes calls.
     */
    static final int TRANSACTION_ON_CONNECTED = 1;
    static final int TRANSACTION_ON_DISCONNECTED = 2;
    private static final String DESCRIPTOR = "com.taldevo.session.widock.IDemoMirrorClientAutoConnectListener";

    public DemoAutoConnectListenerStub() {
        // Registering the descriptor lets queryLocalInterface find this object in the same
        // process.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IDemoAutoConnectListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The local path skips parceling entirely. A remote binder gets a proxy that
            // transacts.
            return (iin != null && iin instanceof IDemoAutoConnectListener) ? (IDemoAutoConnectListener) iin : new DemoAutoConnectListenerProxy(obj);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers a descriptor query from the binder framework with this interface's name.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_ON_CONNECTED: {
                // Throws a SecurityException if the caller wrote a different interface token.
                data.enforceInterface(DESCRIPTOR);
                this.onConnected();
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_ON_DISCONNECTED: {
                data.enforceInterface(DESCRIPTOR);
                this.onDisconnected();
                reply.writeNoException();
                return true;
            }
        }

        // Unknown codes fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
