/*
 * Callback interface, told by PeerId when a peer connects or disconnects.
 */
package com.taldevo.core.session;

import com.taldevo.utils.PeerId;

public interface PeerConnectionListener {
	void onPeerConnected(PeerId peer);
	void onPeerDisconnected(PeerId peer);
}
