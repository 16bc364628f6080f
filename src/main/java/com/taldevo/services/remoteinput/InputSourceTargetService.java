/*
 * Binder interface that combines InputSource's start, stop and attachTarget with InputTarget's
 * sendEvent and flush, each of which may throw RemoteException.
 */
package com.taldevo.services.remoteinput;

import android.os.IInterface;
import android.os.RemoteException;
import android.view.InputEvent;

public interface InputSourceTargetService extends IInterface {
	void start() throws RemoteException;
	void stop() throws RemoteException;
	void attachTarget(InputTargetService target) throws RemoteException;
	void sendEvent(InputEvent event) throws RemoteException;
	void flush() throws RemoteException;
}
