/*
 * Caller-side marshalling for the managed-service contract, reached through
 * ManagedServiceStub.asInterface, as ServiceRecord.teardown does. Both calls write the descriptor
 * token, block on the transaction and rethrow any remote exception.
 */
package com.taldevo.os.servicemanager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ManagedServiceProxy implements ManagedServiceInterface {
	private IBinder binder;

	ManagedServiceProxy(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	public String getDescriptor() {
		return "com.taldevo.os.servicemanager.IManagedService";
	}

	@Override
	public void shutdown() throws RemoteException {
		final Parcel parcelData = Parcel.obtain();
		final Parcel parcelReply = Parcel.obtain();
		try {
			parcelData.writeInterfaceToken("com.taldevo.os.servicemanager.IManagedService");
			binder.transact(ManagedServiceStub.TRANSACTION_shutdown, parcelData, parcelReply, 0);
			parcelReply.readException();
		} finally {
			// Parcels go back to the pool in finally, also when transact or readException throws.
			parcelReply.recycle();
			parcelData.recycle();
		}
	}

	@Override
	public IBinder getBinder() throws RemoteException {
		final Parcel parcelData = Parcel.obtain();
		final Parcel parcelReply = Parcel.obtain();
		try {
			parcelData.writeInterfaceToken("com.taldevo.os.servicemanager.IManagedService");
			binder.transact(ManagedServiceStub.TRANSACTION_getBinder, parcelData, parcelReply, 0);
			parcelReply.readException();
			// The binder is read after readException, matching the stub, which writes the
			// no-exception header before the binder.
			return parcelReply.readStrongBinder();
		} finally {
			parcelReply.recycle();
			parcelData.recycle();
		}
	}
}
