/*
 * Receiving side of the ActionListener Binder protocol. A subclass implements onAction and
 * onActionId, and onTransact decodes incoming transaction codes into those calls. The constructor
 * attaches this object under the descriptor, so asInterface can return the object itself within
 * the same process and an ActionListenerProxy otherwise.
 */
package com.taldevo.core.connectivity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ActionListenerStub extends Binder implements ActionListener {
	/**
	 * FIRST_CALL_TRANSACTION is 1, so the two codes are 1 and 2; ActionListenerProxy sends these
	 * same constants.
	 */
	static final int TRANSACTION_ACTION = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_ACTION_ID = IBinder.FIRST_CALL_TRANSACTION + 1;
	private static final String DESCRIPTOR = "com.taldevo.core.connectivity.IActionListenerInternal";
	
	public ActionListenerStub() {
		this.attachInterface(this, DESCRIPTOR);
	}
	
	public static ActionListener asInterface(IBinder obj) {
		ActionListener listener = null;
		if (obj != null) {
			// queryLocalInterface finds the object only when it was attached in this process; a
			// null obj skips this and the method returns null.
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof ActionListener) {
				listener = (ActionListener)iface;
			} else {
				listener = new ActionListenerProxy(obj);
			}
		}
		return listener;
	}
	
	public IBinder asBinder() {
		return this;
	}
	
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean done = true;
		
		switch(code) {
		case TRANSACTION_ACTION:
			data.enforceInterface(DESCRIPTOR);
			this.onAction();
			reply.writeNoException();
			break;
		case TRANSACTION_ACTION_ID:
			data.enforceInterface(DESCRIPTOR);
			// The id is read right after the interface token, in the same order the proxy wrote
			// it.
			this.onActionId(data.readInt());
			reply.writeNoException();
			break;
		case  IBinder.INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			break;
		default:
			done = super.onTransact(code, data, reply, flags);
			break;
		}
		return done;
	}
}
