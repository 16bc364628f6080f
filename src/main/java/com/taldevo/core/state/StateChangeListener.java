/*
 * Receives the broadcast action, the single changed peer or null, and the new state snapshot.
 */
package com.taldevo.core.state;

public interface StateChangeListener
{
	
	void onStateChanged(String action, PeerInfo updatedPeer, StateManager.State newState);
}
