/*
 * Holds the service's state: a map from PeerId to PeerInfo, and a list of service-state
 * Parcelables with at most one per exact class. updatePeers merges the incoming peers into the
 * map, and updateServiceState replaces any stored state of the same class. Each then sends a
 * permission-protected broadcast that carries the given action, a deep-copied snapshot and the
 * change extras.
 */
package com.taldevo.core.state;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.taldevo.utils.PeerId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StateManagerImpl
{

	private static final String TAG = "StateManagerImpl";
	private Map<PeerId, PeerInfo> peers = new HashMap<>();

	private List<Parcelable> serviceStates = new ArrayList<>();

	private final Context context;

	public StateManagerImpl(final Context context)
	{
		this.context = context;
	}

	public StateManager.State snapshot()
	{
		// copy detaches the snapshot from the live PeerInfo bundles, so later merges do not alter
		// a state that has already been broadcast or returned.
		return new StateManager.State(new ArrayList<>(peers.values()), new ArrayList<>(serviceStates)).copy();
	}

	public void updatePeers(final List<PeerInfo> updatedPeers, final String action, Bundle extras)
	{
		if (updatedPeers == null)
		{
			return;
		}

		// Only an update with exactly one peer names that peer. With several peers, or none, no
		// CHANGED_PEER_KEY is added and StateIntents.getChangedPeer returns null, but the
		// broadcast is still sent.
		if (updatedPeers.size() == 1)
		{
			// add the changed peer to the extras
			if (extras == null)
			{
				// When the caller passes an extras bundle, that same bundle is modified in place.
				extras = new Bundle();
			}
			extras.putParcelable(StateManager.CHANGED_PEER_KEY, updatedPeers.get(0).getPeerId());
		}

		for (final PeerInfo update : updatedPeers)
		{
			final PeerInfo peer = peers.get(update.getPeerId());

			if (peer == null)
			{
				// create a new peer first
				final Bundle extrasCopy = new Bundle(update.getExtras());
				final PeerInfo newPeer = new PeerInfo(update.getPeerId(), extrasCopy);
				peers.put(newPeer.getPeerId(), newPeer);
				Log.v(TAG, "Peer " + newPeer.getPeerId() + " was added to peer cache");
			}
			else
			{
				// The merge keeps keys that the update lacks and overwrites keys it shares; for
				// example, cached {A, B} plus update {B', C} gives {A, B', C}.
				peer.getExtras().putAll(update.getExtras());
				Log.v(TAG, "Peer " + peer.getPeerId() + " was updated in peer cache");
			}
		}

		broadcast(action, extras);
	}

	void updateServiceState(final Parcelable serviceState, final String action, final Bundle extras)
	{
		if (serviceState != null)
		{
			// remove state of same class type
			for (final Parcelable state : serviceStates)
			{
				// Leaving the loop right after the remove means iteration never continues over the
				// list that was just changed, which would otherwise throw.
				if (state.getClass().equals(serviceState.getClass()))
				{
					serviceStates.remove(state);
					break;
				}
			}
			serviceStates.add(serviceState);

			Log.v(TAG, "Service state " + serviceState.getClass() + " was updated");
		}

		// The broadcast is sent even when serviceState is null, so the call can be used as a plain
		// notification.
		broadcast(action, extras);
	}

	private void broadcast(final String action, final Bundle extras)
	{
		Intent broadcast = new Intent(action);
		broadcast.putExtra(StateManager.STATE_KEY, snapshot());
		broadcast.putExtra(StateManager.CHANGE_EXTRA_DATA_KEY, extras);
		// Only receivers that hold this permission get the broadcast; StateBroadcastRegistrar
		// requires the same permission of the senders it accepts.
		context.sendBroadcast(broadcast, "com.taldevo.ACCESS_TALDEVO_COMPONENTS_GLOBAL");
	}
}
