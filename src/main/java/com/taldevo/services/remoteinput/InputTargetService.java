/*
 * Binder version of InputTarget, in which sendEvent and flush may throw RemoteException across
 * processes.
 */
package com.taldevo.services.remoteinput;

import android.os.IInterface;
import android.os.RemoteException;
import android.view.InputEvent;

public interface InputTargetService extends IInterface {
	void sendEvent(InputEvent event) throws RemoteException;
	void flush() throws RemoteException;
}
