/*
 * Marshals the two listener callbacks into binder transactions on a remote object, so a caller
 * holding only an IBinder can invoke them across processes. Each call fills a fresh data parcel
 * with the interface token and then the arguments, sends it synchronously, and rethrows any
 * exception the remote side wrote into the reply.
 */
package com.taldevo.core.state;

/**
 * Client side of OnStateChangedListener. Writes the arguments in the order
 * OnStateChangedListenerStub reads them.
 */
class OnStateChangedListenerProxy implements OnStateChangedListener
{
	private android.os.IBinder remote;
	
	OnStateChangedListenerProxy(final android.os.IBinder remote)
	{
		this.remote = remote;
	}
	
	@Override
	public android.os.IBinder asBinder()
	{
		return remote;
	}
	
	@Override
	public void onPeersChanged(final java.util.List<PeerInfo> peers, final java.lang.String action, final android.os.Bundle extras) throws android.os.RemoteException
	{
		final android.os.Parcel _data = android.os.Parcel.obtain();
		final android.os.Parcel _reply = android.os.Parcel.obtain();
		try
		{
			_data.writeInterfaceToken("com.taldevo.core.state.IOnStateChangedListener");
			// Each PeerInfo is written through its own writeToParcel, and a null list is encoded
			// as length -1.
			_data.writeTypedList(peers);
			_data.writeString(action);
			writeBundle(_data, extras);
			remote.transact(OnStateChangedListenerStub.TRANSACTION_onPeersChanged, _data, _reply, 0);
			// Flags 0 make the call block until the stub replies; readException rethrows a failure
			// recorded in the reply.
			_reply.readException();
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
	}
	
	@Override
	public void onServiceStateChanged(final android.os.Bundle state, final java.lang.String action, final android.os.Bundle extras) throws android.os.RemoteException
	{
		final android.os.Parcel _data = android.os.Parcel.obtain();
		final android.os.Parcel _reply = android.os.Parcel.obtain();
		try
		{
			_data.writeInterfaceToken("com.taldevo.core.state.IOnStateChangedListener");
			writeBundle(_data, state);
			_data.writeString(action);
			writeBundle(_data, extras);
			remote.transact(OnStateChangedListenerStub.TRANSACTION_onServiceStateChanged, _data, _reply, 0);
			_reply.readException();
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
	}
	
	/** A 0/1 flag, then the bundle when it is not null. */
	private static void writeBundle(final android.os.Parcel data, final android.os.Bundle bundle)
	{
		// The leading flag lets the reader tell a null bundle from an empty one.
		if (bundle != null)
		{
			data.writeInt(1);
			bundle.writeToParcel(data, 0);
		}
		else
		{
			data.writeInt(0);
		}
	}
}
