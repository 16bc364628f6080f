/*
 * Binder form of InputSource whose methods may throw RemoteException across processes.
 */
package com.taldevo.services.remoteinput;

import android.os.IInterface;
import android.os.RemoteException;

public interface InputSourceService extends IInterface {

	void start() throws RemoteException;
	void attachTarget(InputTargetService target) throws RemoteException;	
	void stop() throws RemoteException;
}
