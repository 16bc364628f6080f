/*
 * Forwards input source control calls and events to a remote binder, one synchronous transaction
 * per call. call() adds the interface token to an empty parcel for the methods without arguments,
 * while attachTarget and sendEvent write the token and their arguments themselves; send() then
 * transacts, rethrows any remote exception, and recycles both parcels.
 */
package com.taldevo.services.remoteinput;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.InputEvent;

/**
 * Client side of InputSourceTargetStub; each call is written in the order the stub reads it.
 */
class InputSourceTargetProxy implements InputSourceTargetService {

	private IBinder remote;

	InputSourceTargetProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return "com.taldevo.services.remoteinput.IBAndroidInputSourceTarget";
	}

	@Override
	public void start() throws RemoteException {
		call(InputSourceTargetStub.TRANSACTION_START, Parcel.obtain());
	}

	@Override
	public void stop() throws RemoteException {
		call(InputSourceTargetStub.TRANSACTION_STOP, Parcel.obtain());
	}

	@Override
	public void attachTarget(InputTargetService target) throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(getInterfaceDescriptor());
		// A null target is sent as a null binder rather than skipped, so the parcel layout is the
		// same either way.
		data.writeStrongBinder(target != null ? target.asBinder() : null);
		send(InputSourceTargetStub.TRANSACTION_ATTACH_TARGET, data);
	}

	@Override
	public void sendEvent(InputEvent event) throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(getInterfaceDescriptor());
		// Reuses InputTargetProxy's layout so both stubs read events the same way.
		InputTargetProxy.writeEvent(data, event);
		send(InputSourceTargetStub.TRANSACTION_SEND_EVENT, data);
	}

	@Override
	public void flush() throws RemoteException {
		call(InputSourceTargetStub.TRANSACTION_FLUSH, Parcel.obtain());
	}

	private void call(int code, Parcel data) throws RemoteException {
		data.writeInterfaceToken(getInterfaceDescriptor());
		send(code, data);
	}

	private void send(int code, Parcel data) throws RemoteException {
		// send takes over data and recycles it, so callers must not touch the parcel after this
		// returns.
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
