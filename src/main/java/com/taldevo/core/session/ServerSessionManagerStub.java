/*
 * Service-side base for ServerSessionManager. Subclasses implement start and stop, and onTransact
 * turns each incoming transaction code into the matching call. asInterface returns the local
 * object when the binder lives in the same process, and otherwise wraps it in a
 * ServerSessionManagerProxy. Both sides share one descriptor string.
 */
package com.taldevo.core.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServerSessionManagerStub extends Binder
        implements ServerSessionManager {

    private static final String DESCRIPTOR = "com.taldevo.core.session.IServerSessionManager";

    public ServerSessionManagerStub() {
        // Registering this makes queryLocalInterface return this object for callers in the same
        // process.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static ServerSessionManager asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }

        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ServerSessionManager))) {
            return ((ServerSessionManager)iin);
        }
        // A binder from another process yields a proxy that marshals each call.
        return new ServerSessionManagerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {

    	switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the standard descriptor query with this interface's name.
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_START: {
                // Throws SecurityException if the caller's token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                this.start();
                // Written only after start returns normally, which the proxy's readException
                // expects.
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_STOP: {
                data.enforceInterface(DESCRIPTOR);
                this.stop();
                reply.writeNoException();
                return true;
            }

            default: {
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * The proxy uses these same constants, so the two sides agree on the codes.
     */
    static final int TRANSACTION_START = (FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_STOP = (FIRST_CALL_TRANSACTION + 1);
}
