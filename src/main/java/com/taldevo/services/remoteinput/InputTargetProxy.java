package com.taldevo.services.remoteinput;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.InputEvent;

/**
 * Client side of InputTargetStub: a flag (1, or 0 for null) then the event, as the stub reads it.
 */
class InputTargetProxy implements InputTargetService {

	private IBinder remote;

	InputTargetProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return "com.taldevo.services.remoteinput.IBAndroidInputTarget";
	}

	@Override
	public void sendEvent(InputEvent event) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			writeEvent(data, event);
			remote.transact(InputTargetStub.TRANSACTION_SEND_EVENT, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/** Writes the flag (1, or 0 for null) and the event, as the stubs read it. */
	static void writeEvent(Parcel data, InputEvent event) {
		if (event != null) {
			data.writeInt(1);
			event.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
	}

	@Override
	public void flush() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(InputTargetStub.TRANSACTION_FLUSH, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
