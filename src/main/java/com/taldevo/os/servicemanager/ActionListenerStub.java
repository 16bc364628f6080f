/*
 * Receiving half of the same interface: a subclass supplies shutdown and setState. onTransact
 * checks the descriptor token, unpacks the arguments for each known code, calls the method and
 * writes an empty success reply. asInterface hands callers the local object when the binder lives
 * in this process, and otherwise an ActionListenerProxy that marshals every call.
 */
package com.taldevo.os.servicemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ActionListenerStub extends Binder implements com.taldevo.os.servicemanager.IServiceController {
	private static final String DESCRIPTOR = "com.taldevo.os.servicemanager.IActionListener";
	static final int TRANSACTION_shutdown = IBinder.FIRST_CALL_TRANSACTION;
	/**
	 * ActionListenerProxy sends these same constants, so the two sides agree on which code means
	 * which method.
	 */
	static final int TRANSACTION_setState = IBinder.FIRST_CALL_TRANSACTION + 1;

	public ActionListenerStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static com.taldevo.os.servicemanager.IServiceController asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}

		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// queryLocalInterface finds the object registered by attachInterface only for a binder
		// owned by this process, so in-process calls skip parceling.
		if ((((iin != null)) && ((iin instanceof com.taldevo.os.servicemanager.IServiceController)))) {
			return (com.taldevo.os.servicemanager.IServiceController) iin;
		} else {
			return new ActionListenerProxy(obj);
		}
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case TRANSACTION_shutdown: {
			data.enforceInterface(DESCRIPTOR);
			this.shutdown();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setState: {
			data.enforceInterface(DESCRIPTOR);
			// Arguments are read in the order the proxy wrote them: the int state comes right
			// after the token.
			final int state = data.readInt();
			this.setState(state);
			reply.writeNoException();
			return true;
		}
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;

		default:
			// Codes not handled above go to Binder's default handling, which returns false for
			// codes it does not know.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
