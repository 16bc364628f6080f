/*
 * Caller-side marshalling for the name lookup: it writes the token and the name, blocks on the
 * transaction and returns the binder from the reply after rethrowing any remote exception.
 */
package com.taldevo.os.servicemanager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ServiceManagerProxy implements ServiceManagerInterface {
	private IBinder binder;

	ServiceManagerProxy(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	public String getDescriptor() {
		return "com.taldevo.os.servicemanager.IServiceManager";
	}

	@Override
	public IBinder getService(String name) throws RemoteException {
		final Parcel parcelData = Parcel.obtain();
		final Parcel parcelReply = Parcel.obtain();
		try {
			parcelData.writeInterfaceToken("com.taldevo.os.servicemanager.IServiceManager");
			// The name follows the token, which is the order ServiceManagerStub reads them in.
			parcelData.writeString(name);
			binder.transact(ServiceManagerStub.TRANSACTION_getService, parcelData, parcelReply, 0);
			parcelReply.readException();
			return parcelReply.readStrongBinder();
		} finally {
			parcelReply.recycle();
			parcelData.recycle();
		}
	}
}
