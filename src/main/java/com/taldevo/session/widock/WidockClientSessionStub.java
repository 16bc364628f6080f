/*
 * Receiving-side binder base for client sessions. Subclasses implement stopSession, getSinkInfo
 * and isSessionActive. onTransact checks the token, calls the method and writes a no-exception
 * header followed by the encoded result. asInterface returns the local object in the same process
 * and a WidockClientSessionProxy otherwise.
 */
package com.taldevo.session.widock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class WidockClientSessionStub extends Binder implements IWidockClientSession {

    /**
     * These codes are shared with WidockClientSessionProxy and must stay aligned with it.
     */
    static final int TRANSACTION_STOP_SESSION = 1;
    static final int TRANSACTION_GET_SINK_INFO = 2;
    static final int TRANSACTION_IS_SESSION_ACTIVE = 3;

    private static final String DESCRIPTOR = "com.taldevo.session.widock.IWidockClientSession";

    public WidockClientSessionStub() {
        // Attaching the descriptor lets queryLocalInterface hand same-process callers this object
        // directly.
        this.attachInterface( this, DESCRIPTOR );
    }

    public static IWidockClientSession asInterface( IBinder obj ) {
        if( obj == null ) {
            return null;
        }
        else {
            IInterface iin = obj.queryLocalInterface( DESCRIPTOR );
            // Same-process callers get direct calls; others go through a transacting proxy.
            return (iin != null && iin instanceof IWidockClientSession) ? (IWidockClientSession) iin : new WidockClientSessionProxy( obj );
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION : {
                // Answers the framework's descriptor query with this interface's name.
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_STOP_SESSION : {
                // A mismatched token makes enforceInterface throw a SecurityException before
                // stopSession runs.
                data.enforceInterface(DESCRIPTOR);
                this.stopSession();
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_GET_SINK_INFO : {
                data.enforceInterface(DESCRIPTOR);
                RemoteSinkInfo sinkInfo = this.getSinkInfo();

                // The no-exception header comes before the result, matching the proxy's
                // readException and then readInt.
                reply.writeNoException();
                // A null sink info is encoded as a single 0 marker, and the proxy turns that back
                // into null.
                if (sinkInfo != null) {
                    reply.writeInt(1);
                    // The presence marker 1 precedes the fields, so the proxy knows to read a
                    // RemoteSinkInfo. The flag marks this as a return value.
                    sinkInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }

                return true;
            }

            case TRANSACTION_IS_SESSION_ACTIVE : {
                data.enforceInterface(DESCRIPTOR);
                boolean value = this.isSessionActive();
                reply.writeNoException();
                // Encodes the boolean as 1 or 0, which the proxy reads back as nonzero-means-true.
                reply.writeInt(value ? 1 : 0);
                return true;
            }
        }

        // Unlisted codes are handed to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

}
