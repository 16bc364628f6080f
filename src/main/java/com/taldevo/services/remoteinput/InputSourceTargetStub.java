/*
 * Server-side Binder base for InputSourceTargetService: onTransact decodes five transaction codes
 * into start, stop, attachTarget, sendEvent and flush on the subclass. asInterface returns the
 * local object when the binder is in this process, and otherwise wraps it in
 * InputSourceTargetProxy. Each handled call checks the interface token first, so a caller that
 * wrote another descriptor gets an exception instead of a misread parcel.
 */
package com.taldevo.services.remoteinput;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.InputEvent;

public abstract class InputSourceTargetStub extends Binder implements InputSourceTargetService {

	private static final String INPUT_SOURCE_TARGET_DESCRIPTOR = "com.taldevo.services.remoteinput.IBAndroidInputSourceTarget";
	/**
	 * The codes run from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 4 and must match the
	 * proxy's numbering. START, STOP and ATTACH_TARGET share values with InputSourceStub, but they
	 * are checked against a different descriptor.
	 */
	static final int TRANSACTION_START = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_STOP = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_ATTACH_TARGET = IBinder.FIRST_CALL_TRANSACTION + 2;	
	static final int TRANSACTION_SEND_EVENT = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_FLUSH = IBinder.FIRST_CALL_TRANSACTION + 4;	

	public InputSourceTargetStub() {
		attachInterface(this, INPUT_SOURCE_TARGET_DESCRIPTOR);
	}
	
	public static InputSourceTargetService asInterface(IBinder obj) {
		if (null == obj) {
			return null;
		}
		
		IInterface iface = obj.queryLocalInterface(INPUT_SOURCE_TARGET_DESCRIPTOR);
		if (null != iface && iface instanceof InputSourceTargetService) {
			return (InputSourceTargetService)iface;
		}
		
		return new InputSourceTargetProxy(obj);
	}

	@Override
	public IBinder asBinder() { 
		return this; 
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch(code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(INPUT_SOURCE_TARGET_DESCRIPTOR);
				return true;
				
			case TRANSACTION_START:
				data.enforceInterface(INPUT_SOURCE_TARGET_DESCRIPTOR);
				start();
				reply.writeNoException();				
				return true;
				
			case TRANSACTION_STOP:
				data.enforceInterface(INPUT_SOURCE_TARGET_DESCRIPTOR);
				stop();
				reply.writeNoException();				
				return true;
				
			case TRANSACTION_ATTACH_TARGET:
				data.enforceInterface(INPUT_SOURCE_TARGET_DESCRIPTOR);
				attachTarget(InputTargetStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();				
				return true;		
				
			case TRANSACTION_SEND_EVENT:
				data.enforceInterface(INPUT_SOURCE_TARGET_DESCRIPTOR);
				// The sender writes an int flag before the event. A flag of 0 passes null to
				// sendEvent, and any other value means an InputEvent parcel follows, which
				// InputEvent.CREATOR reads.
				sendEvent(data.readInt() != 0 ? InputEvent.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
				
			case TRANSACTION_FLUSH:
				data.enforceInterface(INPUT_SOURCE_TARGET_DESCRIPTOR);
				flush();
				reply.writeNoException();							
				return true;
				
		}

		// Any other code goes to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
