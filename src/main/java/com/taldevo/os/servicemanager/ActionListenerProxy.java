/*
 * Client half of a binder interface whose descriptor string is held in this class and in
 * ActionListenerStub. Each call writes that descriptor token and any arguments into a pooled
 * Parcel. It then makes a blocking transaction with the code ActionListenerStub defines for that
 * method, and rethrows any exception the remote side wrote into the reply.
 */
package com.taldevo.os.servicemanager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ActionListenerProxy implements com.taldevo.os.servicemanager.IServiceController {
	private IBinder binder;

	ActionListenerProxy(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	public String getDescriptor() {
		return "com.taldevo.os.servicemanager.IActionListener";
	}

	@Override
	public void shutdown() throws RemoteException {
		final Parcel parcelData = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			// The token must equal the stub's DESCRIPTOR, or enforceInterface on the receiving
			// side rejects the call.
			parcelData.writeInterfaceToken("com.taldevo.os.servicemanager.IActionListener");

			binder.transact(ActionListenerStub.TRANSACTION_shutdown, parcelData, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			parcelData.recycle();
		}
	}

	@Override
	public void setState(int state) throws RemoteException {
		final Parcel parcelData = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			parcelData.writeInterfaceToken("com.taldevo.os.servicemanager.IActionListener");
			parcelData.writeInt(state);

			binder.transact(ActionListenerStub.TRANSACTION_setState, parcelData, reply, 0);
			// readException rethrows locally any exception the remote handler recorded. Parcels
			// are returned to the pool in finally even when transact throws.
			reply.readException();
		} finally {
			reply.recycle();
			parcelData.recycle();
		}
	}
}
