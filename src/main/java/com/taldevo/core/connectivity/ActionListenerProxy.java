/*
 * Client-side Binder proxy for ActionListener that turns each call into a Binder transaction. Each
 * call packs the interface token and any argument into a fresh Parcel, sends a transaction using
 * the codes defined in ActionListenerStub, and rethrows any exception the remote side reported.
 * The descriptor string and the argument order must match what ActionListenerStub.onTransact
 * reads.
 */
package com.taldevo.core.connectivity;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ActionListenerProxy implements ActionListener {
	private IBinder remote;
	
	ActionListenerProxy(IBinder remote) {
		this.remote = remote;
	}
	
	public IBinder asBinder() {
		return this.remote;
	}
	
	public String getInterfaceDescriptor() {
		return "com.taldevo.core.connectivity.IActionListenerInternal";
	}
	
	public void onAction() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken("com.taldevo.core.connectivity.IActionListenerInternal");
			// Flag 0 makes this a two-way call, so it blocks until the receiver has run onAction
			// and filled the reply.
			this.remote.transact(ActionListenerStub.TRANSACTION_ACTION, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	public void onActionId(int id) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken("com.taldevo.core.connectivity.IActionListenerInternal");
			data.writeInt(id);
			this.remote.transact(ActionListenerStub.TRANSACTION_ACTION_ID, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
