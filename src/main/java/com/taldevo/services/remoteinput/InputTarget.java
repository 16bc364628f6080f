/*
 * Receives input events and a flush signal, with no RemoteException in its signatures.
 */
package com.taldevo.services.remoteinput;

import android.view.InputEvent;

public interface InputTarget {
	void sendEvent(InputEvent event);
	void flush();
}
