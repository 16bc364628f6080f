/*
 * Server-side Binder base for InputTargetService: onTransact maps two transaction codes onto the
 * subclass's sendEvent and flush. asInterface returns the local object, or an InputTargetProxy for
 * a remote binder.
 */
package com.taldevo.services.remoteinput;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.InputEvent;

public abstract class InputTargetStub extends Binder implements InputTargetService {

	private static final String INPUT_TARGET_DESCRIPTOR = "com.taldevo.services.remoteinput.IBAndroidInputTarget";
	/**
	 * SEND_EVENT is FIRST_CALL_TRANSACTION and FLUSH is the next code; both must match what
	 * InputTargetProxy sends.
	 */
	static final int TRANSACTION_SEND_EVENT = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_FLUSH = IBinder.FIRST_CALL_TRANSACTION + 1;	

	public InputTargetStub() {
		attachInterface(this, INPUT_TARGET_DESCRIPTOR);
	}
	
	public static InputTargetService asInterface(IBinder obj) {
		if (null == obj) {
			return null;
		}
		
		IInterface iface = obj.queryLocalInterface(INPUT_TARGET_DESCRIPTOR);
		if (null != iface && iface instanceof InputTargetService) {
			return (InputTargetService)iface;
		}
		
		return new InputTargetProxy(obj);
	}

	@Override
	public IBinder asBinder() { 
		return this; 
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch(code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(INPUT_TARGET_DESCRIPTOR);
				return true;
				
			case TRANSACTION_SEND_EVENT:
				data.enforceInterface(INPUT_TARGET_DESCRIPTOR);
				// An int flag comes before the event. A zero flag passes null to sendEvent instead
				// of reading an InputEvent.
				sendEvent(data.readInt() != 0 ? InputEvent.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
				
			case TRANSACTION_FLUSH:
				data.enforceInterface(INPUT_TARGET_DESCRIPTOR);
				flush();
				reply.writeNoException();							
				return true;
				
		}

		// Any other code goes to Binder's own onTransact.
		return super.onTransact(code, data, reply, flags);
	}
}
