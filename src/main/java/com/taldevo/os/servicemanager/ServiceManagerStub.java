/*
 * Receiving half of the name lookup: a subclass implements getService, and onTransact reads the
 * name, calls it and writes the resulting binder. asInterface returns the local object for an
 * in-process binder, or a ServiceManagerProxy otherwise.
 */
package com.taldevo.os.servicemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceManagerStub extends Binder implements ServiceManagerInterface {
	private static final String DESCRIPTOR = "com.taldevo.os.servicemanager.IServiceManager";
	static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION;

	public ServiceManagerStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static ServiceManagerInterface asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}

		final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if ((((iin != null)) && ((iin instanceof ServiceManagerInterface)))) {
			return (ServiceManagerInterface) iin;
		} else {
			return new ServiceManagerProxy(obj);
		}
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case TRANSACTION_getService: {
			data.enforceInterface(DESCRIPTOR);
			// The name is read right after the token check, matching the proxy's write order.
			final String serviceName = data.readString();
			final IBinder result = this.getService(serviceName);
			reply.writeNoException();
			// The binder is written after the no-exception header, which the proxy reads first.
			reply.writeStrongBinder(result);
			return true;
		}
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		}
		// Codes with no case here fall to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
