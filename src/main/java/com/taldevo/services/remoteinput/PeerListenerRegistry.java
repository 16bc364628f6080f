/*
 * Lets PeerEventListener instances be registered and removed.
 */
package com.taldevo.services.remoteinput;

public interface PeerListenerRegistry {
	public void addListener(PeerEventListener listener);
	public void removeListener(PeerEventListener listener);
}
