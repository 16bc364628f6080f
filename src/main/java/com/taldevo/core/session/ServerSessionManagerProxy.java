/*
 * Client-side proxy for a ServerSessionManager in another process. Each call obtains data and
 * reply parcels, writes the interface token, transacts the call's code from
 * ServerSessionManagerStub, and rethrows any remote exception. It then recycles both parcels.
 */
package com.taldevo.core.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ServerSessionManagerProxy implements ServerSessionManager {

	private IBinder remote;

	ServerSessionManagerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public void start() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			// The stub's enforceInterface checks this token before running the call.
			data.writeInterfaceToken(DESCRIPTOR);

			// Flags 0 make this a synchronous call that blocks until the remote side returns.
			remote.transact(ServerSessionManagerStub.TRANSACTION_START, data, reply, 0);
			// Rethrows an exception the remote side wrote in place of writeNoException.
			reply.readException();
		} finally {
			// The finally block returns both parcels to the pool even when transact throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void stop() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(DESCRIPTOR);

			remote.transact(ServerSessionManagerStub.TRANSACTION_STOP, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * This must equal the stub's descriptor, or enforceInterface on the remote side throws
	 * SecurityException.
	 */
	private static final String DESCRIPTOR = "com.taldevo.core.session.IServerSessionManager";
}
