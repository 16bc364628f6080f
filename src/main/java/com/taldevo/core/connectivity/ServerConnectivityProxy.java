/*
 * Client-side proxy for ServerConnectivityRemote that marshals connectPeer into a synchronous
 * Binder transaction, which ServerConnectivityStub.onTransact then decodes.
 */
package com.taldevo.core.connectivity;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.taldevo.utils.PeerId;

class ServerConnectivityProxy implements ServerConnectivityRemote {
	private IBinder remote;
	
	ServerConnectivityProxy(IBinder remote) {
		this.remote = remote;
	}
	
	public IBinder asBinder() {
		return this.remote;
	}
	
	public String getInterfaceDescriptor() {
		return "com.taldevo.core.connectivity.IServerConnectivityInternal";
	}
	
	public void connectPeer(PeerId id) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken("com.taldevo.core.connectivity.IServerConnectivityInternal");
			// A leading int marks whether the PeerId is present: 1 followed by the PeerId's
			// fields, or 0 alone for null. The stub reads this flag before deciding whether to
			// unparcel.
			if (id != null) {
				data.writeInt(1);
				id.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			this.remote.transact(ServerConnectivityStub.TRANSACTION_CONNECT_PEER, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
