/*
 * Abstract base for session handlers. The constructor ignores its Context, and subclasses
 * implement the stop, peer-info, peer-connected and destroyed callbacks.
 */
package com.taldevo.core.session;

import android.content.Context;

import com.taldevo.core.state.PeerInfo;
import com.taldevo.utils.PeerId;

public abstract class SessionHandler {

	public SessionHandler(Context context) {
		// Does Nothing
	}

	public abstract void onStop();

	public abstract void onPeerInfoChanged(PeerInfo peerInfo);

	public abstract void onPeerConnected(PeerId peerId);

	public abstract void onDestroyed();
}
