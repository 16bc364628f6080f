package com.taldevo.core.state;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the state manager service.
 */
public interface StateManagerInterface extends IInterface
{
	/** Get the listener that receives state updates */
	public OnStateChangedListener getListener() throws RemoteException;
	
	/** Get the state bundle */
	public Bundle getStateBundle() throws RemoteException;
}
