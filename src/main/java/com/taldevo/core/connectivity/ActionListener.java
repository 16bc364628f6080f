/*
 * Binder callback interface notified of an action, with or without an int id.
 */
package com.taldevo.core.connectivity;

import android.os.IInterface;
import android.os.RemoteException;

public interface ActionListener extends IInterface {
	
	void onAction() throws RemoteException;
	void onActionId(int id) throws RemoteException;
}
