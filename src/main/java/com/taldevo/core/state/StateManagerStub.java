/*
 * The service-side binder base class for the state manager. It registers itself under the
 * IStateManager descriptor. onTransact decodes incoming calls by transaction code, calls
 * getListener or getStateBundle on the subclass, and writes the results in the format
 * StateManagerProxy reads. asInterface returns the local object when the binder is in this
 * process, and otherwise a StateManagerProxy.
 */
package com.taldevo.core.state;

/**
 * Binder stub for StateManagerInterface.
 */
public abstract class StateManagerStub extends android.os.Binder implements StateManagerInterface
{
	private static final String DESCRIPTOR = "com.taldevo.core.state.IStateManager";
	
	/** Construct the stub and attach it to the interface. */
	public StateManagerStub()
	{
		this.attachInterface(this, DESCRIPTOR);
	}
	
	/**
	 * Cast an IBinder object into a StateManagerInterface, generating a proxy if needed.
	 */
	public static com.taldevo.core.state.StateManagerInterface asInterface(final android.os.IBinder obj)
	{
		if ((obj == null))
		{
			return null;
		}
		// For a remote binder queryLocalInterface returns null, so a proxy is created instead of
		// using the object directly.
		final android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof com.taldevo.core.state.StateManagerInterface)))
		{
			return ((com.taldevo.core.state.StateManagerInterface) iin);
		}
		return new com.taldevo.core.state.StateManagerProxy(obj);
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
			case TRANSACTION_getListener:
			{
				data.enforceInterface(DESCRIPTOR);
				final com.taldevo.core.state.OnStateChangedListener _result = this.getListener();
				reply.writeNoException();
				// A null listener is sent as a null binder, which the proxy's asInterface maps
				// back to null.
				reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
				return true;
			}
			case TRANSACTION_getStateBundle:
			{
				data.enforceInterface(DESCRIPTOR);
				final android.os.Bundle _result = this.getStateBundle();
				reply.writeNoException();
				if ((_result != null))
				{
					// The leading 1 or 0 tells the proxy whether a bundle follows.
					reply.writeInt(1);
					_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else
				{
					reply.writeInt(0);
				}
				return true;
			}
		}
		// Any unrecognised code is passed to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
	
	/**
	 * StateManagerProxy sends these same codes, so both classes must agree on each value.
	 */
	static final int TRANSACTION_getListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	
	static final int TRANSACTION_getStateBundle = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
}
