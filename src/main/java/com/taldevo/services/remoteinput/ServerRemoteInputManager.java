/*
 * Binder interface to connect and disconnect a peer identified by PeerId, where each call may
 * throw RemoteException.
 */
package com.taldevo.services.remoteinput;

import android.os.IInterface;
import android.os.RemoteException;

import com.taldevo.utils.PeerId;

public interface ServerRemoteInputManager extends IInterface {
	void connectPeer(PeerId peer) throws RemoteException;
	void disconnectPeer(PeerId peer) throws RemoteException;
}
