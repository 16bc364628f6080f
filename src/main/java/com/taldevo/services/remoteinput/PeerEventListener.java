/*
 * Callback for a timed input event, tagged with the PeerId it came from.
 */
package com.taldevo.services.remoteinput;

import com.taldevo.utils.PeerId;

public interface PeerEventListener {
	public void onPeerEvent(TimedInputEvent event, PeerId peer);
}
