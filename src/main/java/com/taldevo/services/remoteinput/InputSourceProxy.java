/*
 * Client-side Binder proxy that turns each InputSourceService call into a transaction on the
 * remote IBinder. Each method writes the interface token and sends the transaction code shared
 * with InputSourceStub. It then calls readException to rethrow any exception the remote side
 * reported. Both parcels are recycled in finally, whether or not the call succeeded.
 */
package com.taldevo.services.remoteinput;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class InputSourceProxy implements InputSourceService {

	private IBinder remote;
	
	InputSourceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() { 
		return remote; 
	}

	/**
	 * This must match the descriptor InputSourceStub enforces, or enforceInterface on the
	 * receiving side rejects the call.
	 */
	public String getInterfaceDescriptor() {
		return "com.taldevo.services.remoteinput.IBAndroidInputSource";
	}
	
	@Override
	public void start() throws RemoteException {
		Parcel data = Parcel.obtain(); 					// IN
		Parcel reply = Parcel.obtain(); 				// OUT
		
		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
		
			remote.transact(InputSourceStub.TRANSACTION_START, data, reply, 0);
			
			reply.readException();
			
		} finally {
			reply.recycle();
			data.recycle();
		}		
	}
	
	@Override
	public void stop() throws RemoteException {
		Parcel data = Parcel.obtain(); 					// IN
		Parcel reply = Parcel.obtain(); 				// OUT
		
		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
		
			remote.transact(InputSourceStub.TRANSACTION_STOP, data, reply, 0);
			
			reply.readException();
			
		} finally {
			reply.recycle();
			data.recycle();
		}	
	}
	
	@Override
	public void attachTarget(InputTargetService target) throws RemoteException {
		Parcel data = Parcel.obtain(); 					// IN
		Parcel reply = Parcel.obtain(); 				// OUT
		
		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			// A null target is written as a null binder, and the stub turns it back into null
			// through InputTargetStub.asInterface.
			data.writeStrongBinder(target != null ? target.asBinder() : null);
		
			remote.transact(InputSourceStub.TRANSACTION_ATTACH_TARGET, data, reply, 0);
			
			reply.readException();
			
		} finally {
			reply.recycle();
			data.recycle();
		}	
	}
}
