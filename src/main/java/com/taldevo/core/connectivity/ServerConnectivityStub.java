/*
 * Service-side Binder for ServerConnectivityRemote. A subclass implements connectPeer, and
 * onTransact turns incoming TRANSACTION_CONNECT_PEER parcels back into that call. asInterface
 * returns the local object in-process, a ServerConnectivityProxy across processes, and null for a
 * null binder.
 */
package com.taldevo.core.connectivity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.taldevo.utils.PeerId;

public abstract class ServerConnectivityStub extends Binder implements ServerConnectivityRemote {
	static final int TRANSACTION_CONNECT_PEER = IBinder.FIRST_CALL_TRANSACTION + 0;
	private static final String DESCRIPTOR = "com.taldevo.core.connectivity.IServerConnectivityInternal";
	
	public ServerConnectivityStub() {
		this.attachInterface(this, DESCRIPTOR);
	}
	
	public static ServerConnectivityRemote asInterface(IBinder obj) {
		ServerConnectivityRemote remote = null;
		if (obj == null) {
			remote = null;
		} else {
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof ServerConnectivityRemote) {
				remote = (ServerConnectivityRemote)iface;
			} else {
				remote = new ServerConnectivityProxy(obj);
			}
		}
		return remote;
	}
	
	public IBinder asBinder() {
		return this;
	}
	
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean done = true;
		
		switch(code) {
		case TRANSACTION_CONNECT_PEER:
			data.enforceInterface(DESCRIPTOR);
			PeerId id;
			// Mirrors the proxy's presence flag: 0 means null was sent, and any other value means
			// PeerId data follows and is read through its CREATOR.
			if (0 == data.readInt()) {
				id = null;
			} else {
				id = PeerId.CREATOR.createFromParcel(data);
			}
			this.connectPeer(id);
			reply.writeNoException();
			break;
		// Answers the framework's descriptor query with the same string the proxy writes as its
		// token.
		case IBinder.INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			break;
		default:
			done = super.onTransact(code, data, reply, flags);
			break;
		}
		return done;
	}
}
