package com.taldevo.core.state;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Listener for peer and service state changes, reachable through a binder.
 */
public interface OnStateChangedListener extends IInterface
{
	/**
	 * Something about a peer was updated.
	 *
	 * @param peers The peers added to the state
	 * @param action The action describing what happened
	 * @param extras Additional data that describes what happened
	 */
	public void onPeersChanged(List<PeerInfo> peers, String action, Bundle extras) throws RemoteException;

	/**
	 * Something about a backing service was updated.
	 *
	 * @param state The new backing service state
	 * @param action The action describing what happened
	 * @param extras Additional data that describes what happened
	 */
	public void onServiceStateChanged(Bundle state, String action, Bundle extras) throws RemoteException;
}
