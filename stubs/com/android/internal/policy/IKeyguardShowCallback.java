// Stand-in for Android's hidden com.android.internal.policy.IKeyguardShowCallback (AIDL), which Android 15 no longer has.
package com.android.internal.policy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The keyguard calls onShown once it is showing. */
public interface IKeyguardShowCallback extends IInterface
{
    void onShown(IBinder windowToken) throws RemoteException;

    /**
     * Unlike Android's AIDL-generated Stub, this one has no asInterface or Proxy, so it can only
     * receive onShown calls.
     */
    abstract class Stub extends Binder implements IKeyguardShowCallback
    {
        static final String DESCRIPTOR = "com.android.internal.policy.IKeyguardShowCallback";
        static final int TRANSACTION_onShown = IBinder.FIRST_CALL_TRANSACTION;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            if (code != TRANSACTION_onShown) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            onShown(data.readStrongBinder());
            return true;
        }
    }
}
