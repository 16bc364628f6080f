package com.taldevo.core.state;

import android.content.Intent;
import android.os.Bundle;

import com.taldevo.utils.PeerId;

/**
 * A bunch of helpful methods for interacting with broadcasts related to state changes. This makes it easy for the
 * receiver to get into the data passed around with an update - both global and specific.
 *
 */
public class StateIntents
{
	public static StateManager.State getStateFrom(final Intent intent)
	{
		return intent.getParcelableExtra(StateManager.STATE_KEY);
	}
	
	public static Bundle getChangeExtraData(final Intent intent)
	{
		return intent.getBundleExtra(StateManager.CHANGE_EXTRA_DATA_KEY);
	}
	
	/**
	 * Returns null when there are no change extras. Otherwise the CHANGED_PEER_KEY id is looked up
	 * in the broadcast state, which also gives null when that id is not among the peers.
	 */
	public static PeerInfo getChangedPeer(final Intent intent)
	{
		if ((getChangeExtraData(intent) == null)) { return null; }
		final PeerId id = getChangeExtraData(intent).getParcelable(StateManager.CHANGED_PEER_KEY);
		return getStateFrom(intent).getPeer(id);
	}
}
