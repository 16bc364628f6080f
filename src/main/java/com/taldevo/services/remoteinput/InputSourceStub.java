/*
 * Server-side Binder base for InputSourceService: subclasses implement start, stop and
 * attachTarget, and onTransact decodes incoming transactions into those calls. asInterface returns
 * the local object when the binder lives in the same process. Otherwise it returns an
 * InputSourceProxy that marshals each call.
 */
package com.taldevo.services.remoteinput;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InputSourceStub extends Binder implements InputSourceService {

	private static final String INPUT_SOURCE_DESCRIPTOR = "com.taldevo.services.remoteinput.IBAndroidInputSource";
	/**
	 * These codes must stay in step with the ones InputSourceProxy sends. START is
	 * FIRST_CALL_TRANSACTION, and each later code adds one.
	 */
	static final int TRANSACTION_START = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_STOP = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_ATTACH_TARGET = IBinder.FIRST_CALL_TRANSACTION + 2;

	public InputSourceStub() {
		attachInterface(this, INPUT_SOURCE_DESCRIPTOR);
	}
	
	public static InputSourceService asInterface(IBinder obj) {
		if (null == obj) {
			return null;
		}
		
		// queryLocalInterface returns non-null only for a binder in this process that was
		// registered under this descriptor by attachInterface, so same-process calls skip parcel
		// marshalling.
		IInterface iface = obj.queryLocalInterface(INPUT_SOURCE_DESCRIPTOR);
		if (null != iface && iface instanceof InputSourceService) {
			return (InputSourceService)iface;
		}
		
		return new InputSourceProxy(obj);
	}

	@Override
	public IBinder asBinder() { 
		return this; 
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch(code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(INPUT_SOURCE_DESCRIPTOR);
				return true;
				
			case TRANSACTION_START:
				data.enforceInterface(INPUT_SOURCE_DESCRIPTOR);
				start();
				reply.writeNoException();				
				return true;
				
			case TRANSACTION_STOP:
				data.enforceInterface(INPUT_SOURCE_DESCRIPTOR);
				stop();
				reply.writeNoException();				
				return true;
				
			case TRANSACTION_ATTACH_TARGET:
				data.enforceInterface(INPUT_SOURCE_DESCRIPTOR);
				attachTarget(InputTargetStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();				
				return true;		
		}

		// Any other code goes to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
