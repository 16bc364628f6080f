/*
 * Client-side proxy for a remote state manager binder. Each call obtains request and reply
 * parcels, writes the interface token, transacts with the stub's code for that method, rethrows
 * any exception sent back by the remote side through readException, reads the result, and recycles
 * both parcels in finally, even when the call throws.
 */
package com.taldevo.core.state;

class StateManagerProxy implements StateManagerInterface
{
	private android.os.IBinder remote;
	
	StateManagerProxy(final android.os.IBinder remote)
	{
		this.remote = remote;
	}
	
	@Override
	public android.os.IBinder asBinder()
	{
		return remote;
	}
	
	public java.lang.String getInterfaceDescriptor()
	{
		// This must equal StateManagerStub's DESCRIPTOR, because the stub's enforceInterface
		// checks the token written in each call against it.
		return "com.taldevo.core.state.IStateManager";
	}
	
	/** Get the listener that receives state updates */
	@Override
	public com.taldevo.core.state.OnStateChangedListener getListener() throws android.os.RemoteException
	{
		final android.os.Parcel _data = android.os.Parcel.obtain();
		final android.os.Parcel _reply = android.os.Parcel.obtain();
		com.taldevo.core.state.OnStateChangedListener _result;
		try
		{
			_data.writeInterfaceToken("com.taldevo.core.state.IStateManager");
			remote.transact(StateManagerStub.TRANSACTION_getListener, _data, _reply, 0);
			_reply.readException();
			// The stub sends the listener's binder, or null; asInterface maps null to null and
			// maps a remote binder to an OnStateChangedListenerProxy.
			_result = com.taldevo.core.state.OnStateChangedListenerStub.asInterface(_reply.readStrongBinder());
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}
	
	/** Get the state bundle */
	@Override
	public android.os.Bundle getStateBundle() throws android.os.RemoteException
	{
		final android.os.Parcel _data = android.os.Parcel.obtain();
		final android.os.Parcel _reply = android.os.Parcel.obtain();
		android.os.Bundle _result;
		try
		{
			_data.writeInterfaceToken("com.taldevo.core.state.IStateManager");
			remote.transact(StateManagerStub.TRANSACTION_getStateBundle, _data, _reply, 0);
			_reply.readException();
			// The stub writes 1 followed by the bundle, or 0 for a null result, so this flag has
			// to be read before any bundle data.
			if ((0 != _reply.readInt()))
			{
				_result = android.os.Bundle.CREATOR.createFromParcel(_reply);
			}
			else
			{
				_result = null;
			}
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}
}
