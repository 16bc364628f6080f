/*
 * Receiving half of the managed-service contract: a subclass implements shutdown and getBinder.
 * onTransact checks the token, calls the method for a known code and writes the reply. asInterface
 * returns the local object for an in-process binder and a ManagedServiceProxy otherwise, so
 * callers use one type either way.
 */
package com.taldevo.os.servicemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ManagedServiceStub extends Binder implements ManagedServiceInterface {
	private static final String DESCRIPTOR = "com.taldevo.os.servicemanager.IManagedService";
	static final int TRANSACTION_shutdown = IBinder.FIRST_CALL_TRANSACTION;
	/**
	 * ManagedServiceProxy sends these same constants, so each code maps to the same method on both
	 * sides.
	 */
	static final int TRANSACTION_getBinder = IBinder.FIRST_CALL_TRANSACTION + 1;

	public ManagedServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static ManagedServiceInterface asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}

		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if ((((iin != null)) && ((iin instanceof ManagedServiceInterface)))) {
			return (ManagedServiceInterface) iin;
		} else {
			return new ManagedServiceProxy(obj);
		}
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case TRANSACTION_shutdown: {
			data.enforceInterface(DESCRIPTOR);
			this.shutdown();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getBinder: {
			data.enforceInterface(DESCRIPTOR);
			final IBinder result = this.getBinder();
			reply.writeNoException();
			// The order matters: the proxy reads the exception header first and the binder second.
			reply.writeStrongBinder(result);
			return true;
		}
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		}
		// Any code not matched by a case, including one with no case at all, falls to Binder's
		// default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
