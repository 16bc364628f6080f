/*
 * Server-side Binder base for ServerRemoteInputManager: onTransact decodes connect and disconnect
 * transactions, each carrying an optional PeerId, into calls on the subclass. asInterface returns
 * the same-process object when there is one. Otherwise it returns a ServerRemoteInputManagerProxy.
 */
package com.taldevo.services.remoteinput;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.taldevo.utils.PeerId;

public abstract class ServerRemoteInputManagerStub extends Binder implements ServerRemoteInputManager {

	private static final String INPUT_MANAGER_DESCRIPTOR = "com.taldevo.services.remoteinput.IServerRemoteInputManager";
	/**
	 * CONNECT_PEER is FIRST_CALL_TRANSACTION and DISCONNECT_PEER is the next code; the proxy must
	 * send the same codes under INPUT_MANAGER_DESCRIPTOR.
	 */
	static final int TRANSACTION_CONNECT_PEER = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_DISCONNECT_PEER = IBinder.FIRST_CALL_TRANSACTION + 1;

	public ServerRemoteInputManagerStub() {
		attachInterface(this, INPUT_MANAGER_DESCRIPTOR);
	}
	
	public static ServerRemoteInputManager asInterface(IBinder obj) {
		if (null == obj) {
			return null;
		}
		
		IInterface iface = obj.queryLocalInterface(INPUT_MANAGER_DESCRIPTOR);
		if (null != iface && iface instanceof ServerRemoteInputManager) {
			return (ServerRemoteInputManager)iface;
		}
		
		return new ServerRemoteInputManagerProxy(obj);
	}

	@Override
	public IBinder asBinder() { 
		return this; 
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch(code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(INPUT_MANAGER_DESCRIPTOR);
				return true;
				
			case TRANSACTION_CONNECT_PEER:
				data.enforceInterface(INPUT_MANAGER_DESCRIPTOR);
				
				// A leading int flag says whether a PeerId follows. A flag of 0 passes null to
				// connectPeer, and any other value makes PeerId.CREATOR read the PeerId from the
				// rest of the parcel.
				connectPeer(
						data.readInt() != 0 ?
									PeerId.CREATOR.createFromParcel(data) :
									null
				);
				
				reply.writeNoException();
				return true;
				
			case TRANSACTION_DISCONNECT_PEER:
				data.enforceInterface(INPUT_MANAGER_DESCRIPTOR);
				
				// This uses the same flag rule as connectPeer, so a zero flag disconnects with a
				// null PeerId.
				disconnectPeer(
						data.readInt() != 0 ?
								PeerId.CREATOR.createFromParcel(data) :
									null		
				);
				reply.writeNoException();							
				return true;
				
		}
		// Unhandled codes go to Binder's default onTransact.
		return super.onTransact(code, data, reply, flags);
	}
}
