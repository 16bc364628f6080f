/*
 * Receives initialization callbacks over Binder and dispatches them to the abstract methods that a
 * subclass implements. asInterface returns the local object when the binder lives in the same
 * process and otherwise wraps it in a proxy. onTransact checks the interface token, reads the
 * arguments in a fixed order, calls the matching method and writes an empty success reply.
 */
package com.taldevo.connectivity.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnectivityInitializationActionListenerStub extends Binder implements ConnectivityInitializationActionListener {

    private static final String DESCRIPTOR = "com.taldevo.connectivity.api.IConnectivityInitializationActionListener";

    /**
     * Transaction codes sit at FIRST_CALL_TRANSACTION and the next value up; any caller must send
     * these same codes for onTransact to recognise the call.
     */
    static final int TRANSACTION_onInitialized = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onInitializationFailed = (IBinder.FIRST_CALL_TRANSACTION + 1);

    /**
     * Construct the stub and attach it to the interface.
     */
    public ConnectivityInitializationActionListenerStub()
    {
        // Registers this object under DESCRIPTOR so queryLocalInterface on it returns this object
        // instead of null.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IConnectivityInitializationActionListener
     * interface, generating a proxy if needed.
     */
    public static ConnectivityInitializationActionListener asInterface(IBinder obj)
    {
        if ((obj == null)) {
            return null;
        }
        // A non-null local interface means the caller is in the same process, so the object is
        // used directly with no parcel marshalling.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ConnectivityInitializationActionListener))) {
            return ((ConnectivityInitializationActionListener)iin);
        }
        // Any other binder is treated as remote and wrapped so calls go through transact.
        return new ConnectivityInitializationActionListenerProxy(obj);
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
            // Answers the framework's interface query with DESCRIPTOR so callers can check what
            // this binder implements.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onInitialized:
            {
                // Throws SecurityException if the caller did not write the same interface token
                // first.
                data.enforceInterface(DESCRIPTOR);
                this.onInitialized();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onInitializationFailed: {
                data.enforceInterface(DESCRIPTOR);
                // Reads the int reason before the string description; the sender must write them
                // in this same order or the values are misread.
                int reason = data.readInt();
                String description = data.readString();
                this.onInitializationFailed(reason, description);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

}
