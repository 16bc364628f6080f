package com.taldevo.core.state;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends peer and service state updates to an OnStateChangedListener, if one is set.
 */
public class StateClient
{
	/**
	 * Key of the service state in the bundle passed to the listener
	 */
	public static final String SERVICE_STATE_KEY = "serviceState";
	
	/**
	 * Null means there is no listener, and every notify call is then a no-op.
	 */
	private OnStateChangedListener listener;
	
	public StateClient()
	{
	}
	
	public StateClient(final IBinder binder)
	{
		setBinder(binder);
	}
	
	public StateClient(final OnStateChangedListener listener)
	{
		setListener(listener);
	}
	
	/**
	 * A null binder leaves the listener null. A local binder is used directly; a remote one is
	 * wrapped in a proxy.
	 */
	public void setBinder(final IBinder binder)
	{
		listener = OnStateChangedListenerStub.asInterface(binder);
	}
	
	public OnStateChangedListener getListener()
	{
		return listener;
	}
	
	public void setListener(final OnStateChangedListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * A single peer was updated.
	 *
	 * @param peer The peer that was updated
	 * @param action The action describing what happened
	 */
	public void notifyPeer(final PeerInfo peer, final String action)
	{
		notifyPeer(peer, action, null);
	}
	
	/**
	 * A single peer was updated.
	 *
	 * @param peer The peer that was updated
	 * @param action The action describing what happened
	 * @param extras Additional data associated with the action
	 */
	public void notifyPeer(final PeerInfo peer, final String action, final Bundle extras)
	{
		// Sends a one-element list. For single-peer updates, StateManagerImpl records that peer's
		// id in the change extras.
		if (listener != null)
		{
			final List<PeerInfo> peerList = new ArrayList<>();
			peerList.add(peer);
			notifyPeers(peerList, action, extras);
		}
	}
	
	/**
	 * Notify the listener of changes to a set of peers
	 *
	 * @param peers The peers added to the update
	 * @param action The action describing what happened
	 * @param extras Additional data associated with the action
	 */
	public void notifyPeers(final List<PeerInfo> peers, final String action, final Bundle extras)
	{
		if (listener == null)
		{
			return;
		}
		
		try
		{
			// Remote failures are swallowed, so updates to a dead listener are dropped without
			// notice.
			listener.onPeersChanged(peers, action, extras);
		}
		catch (RemoteException ignored)
		{
		}
	}
	
	/**
	 * Notify the listener of a service state update
	 *
	 * @param serviceState The service state that has been updated
	 * @param action The action describing what happened
	 */
	public void notifyServiceState(final Parcelable serviceState, final String action)
	{
		notifyServiceState(serviceState, action, null);
	}
	
	/**
	 * Notify the listener of a service state update
	 *
	 * @param serviceState The service state that has been updated
	 * @param action The action describing what happened
	 * @param extras Additional data associated with the action
	 */
	public void notifyServiceState(final Parcelable serviceState, final String action, final Bundle extras)
	{
		if (listener != null)
		{
			final Bundle bundle = new Bundle();
			// Receivers read the state back under SERVICE_STATE_KEY.
			bundle.putParcelable(SERVICE_STATE_KEY, serviceState);
			try
			{
				listener.onServiceStateChanged(bundle, action, extras);
			}
			catch (RemoteException ignored)
			{
			}
		}
	}
}
