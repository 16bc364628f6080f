package com.taldevo.core.state;

import android.os.Bundle;

import java.util.List;

class StateChangeDispatcher extends OnStateChangedListenerStub
{
	final StateManagerService service;

	StateChangeDispatcher(final StateManagerService service)
	{
		super();
		this.service = service;
	}

	/**
	 * Something about a peer was updated. If the update contains a single peer, then the change extras will
	 * contain that peer's id
	 * @param peers The peers updated by this call
	 * @param action The pseudo-action that defines what happened to the peer
	 * @param extraData more specific info about the action
	 */
	@Override
	public void onPeersChanged(final List<PeerInfo> peers, final String action, final Bundle extraData)
	{
		// Binder calls arrive on binder threads. Posting here runs updates in arrival order on the
		// same thread that takes snapshots.
		service.handler.post(new ListStateNotifier(this, peers, action, extraData));
	}

	@Override
	public void onServiceStateChanged(final Bundle serviceState, final String action, final Bundle extraData)
	{
		service.handler.post(new BundleStateNotifier(this, serviceState, action, extraData));
	}
}
