/*
 * Binder interface with a single call asking the remote service to connect a peer.
 */
package com.taldevo.core.connectivity;

import android.os.IInterface;
import android.os.RemoteException;

import com.taldevo.utils.PeerId;

public interface ServerConnectivityRemote extends IInterface {
	void connectPeer(PeerId id) throws RemoteException;
}
