/*
 * Binder base class for objects that receive peer and service state callbacks from other
 * processes. Subclasses implement onPeersChanged and onServiceStateChanged. onTransact reads each
 * incoming call's arguments in the order the sender wrote them, calls the matching method on this
 * object, and replies with only a no-exception marker. asInterface returns the local object when
 * the binder lives in this process, and otherwise wraps the binder in an
 * OnStateChangedListenerProxy so that calls go through transact.
 */
package com.taldevo.core.state;

/**
 * Binder stub for OnStateChangedListener.
 */
public abstract class OnStateChangedListenerStub extends android.os.Binder implements OnStateChangedListener
{
	/**
	 * Callers must write this token before their arguments, because enforceInterface rejects any
	 * call whose token differs from it.
	 */
	private static final String DESCRIPTOR = "com.taldevo.core.state.IOnStateChangedListener";
	
	/** Construct the stub and attach it to the interface. */
	public OnStateChangedListenerStub()
	{
		this.attachInterface(this, DESCRIPTOR);
	}
	
	/**
	 * Cast an IBinder object into an OnStateChangedListener interface, generating a proxy if needed.
	 */
	public static com.taldevo.core.state.OnStateChangedListener asInterface(final android.os.IBinder obj)
	{
		if ((obj == null))
		{
			return null;
		}
		// queryLocalInterface finds the object attached in the constructor only when the binder is
		// in this process; for a remote binder it returns null, so a proxy is built instead.
		final android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof com.taldevo.core.state.OnStateChangedListener)))
		{
			return ((com.taldevo.core.state.OnStateChangedListener) iin);
		}
		return new com.taldevo.core.state.OnStateChangedListenerProxy(obj);
	}
	
	@Override
	public android.os.IBinder asBinder()
	{
		return this;
	}
	
	@Override
	public boolean onTransact(final int code, final android.os.Parcel data, final android.os.Parcel reply, final int flags)
		throws android.os.RemoteException
	{
		switch (code)
		{
			case INTERFACE_TRANSACTION:
			{
				// Answers descriptor queries so that a caller can check which interface this
				// binder implements.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onPeersChanged:
			{
				data.enforceInterface(DESCRIPTOR);
				final java.util.List<PeerInfo> _arg0;
				// The arguments arrive in this order: a typed list rebuilt with PeerInfo.CREATOR,
				// then the action string, then a bundle that may be null.
				_arg0 = data.createTypedArrayList(PeerInfo.CREATOR);
				final java.lang.String _arg1;
				_arg1 = data.readString();
				final android.os.Bundle _arg2;
				// Each Bundle argument that may be null is preceded by an int flag: nonzero means
				// a bundle follows, and zero means the argument is null and nothing follows.
				if ((0 != data.readInt()))
				{
					_arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg2 = null;
				}
				this.onPeersChanged(_arg0, _arg1, _arg2);
				// The callback returns void, so the reply holds only the marker that no exception
				// occurred.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onServiceStateChanged:
			{
				data.enforceInterface(DESCRIPTOR);
				// The read order here is the state bundle, then the action, then the extras
				// bundle, and each bundle uses the same flag scheme as above.
				final android.os.Bundle _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				final java.lang.String _arg1;
				_arg1 = data.readString();
				final android.os.Bundle _arg2;
				if ((0 != data.readInt()))
				{
					_arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg2 = null;
				}
				this.onServiceStateChanged(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
		}
		// Any unrecognised code is passed to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
	
	/**
	 * The proxy must send these same codes for the matching methods, or calls will be dispatched
	 * to the wrong case.
	 */
	static final int TRANSACTION_onPeersChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	
	static final int TRANSACTION_onServiceStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
}
