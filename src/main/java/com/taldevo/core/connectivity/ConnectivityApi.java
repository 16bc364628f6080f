package com.taldevo.core.connectivity;

import com.taldevo.core.state.StateObserver;
import com.taldevo.utils.PeerId;

/**
 * 
 * Connectivity intent actions, extras and peer connection calls.
 *
 */
public interface ConnectivityApi extends StateObserver {
	/**
	 * Broadcast action and extra key names; the sender and the receiver must use these exact
	 * strings.
	 */
	String ACTION_PEER_CONNECTIVITY_STATE_CHANGED = 
		"com.taldevo.server.connectivity.action.PEER_CONNECTIVITY_STATE_CHANGED";
	String ACTION_SERVICE_STATE_CHANGED =
		"com.taldevo.server.connectivity.action.SERVICE_STATE_CHANGED";
	String EXTRA_PEER_ID =
		"com.taldevo.server.connectivity.extra.PEER_ID";
	String EXTRA_PEER_ID_ALT =
		"com.taldevo.server.connectivity.extra.PEER_ID";
	String EXTRA_PEER_ID_SECOND = 
			"com.taldevo.server.connectivity.extra.PEER_ID";
	String EXTRA_RTSP_PORT =
		"com.taldevo.server.connectivity.extra.RTSP_PORT";
	String EXTRA_IS_SINK = 
		"com.taldevo.server.connectivity.extra.IS_SINK";
	String EXTRA_IS_SOURCE = 
			"com.taldevo.server.connectivity.extra.IS_SOURCE";
	String EXTRA_IS_TALDEVO_PEER = 
			"com.taldevo.server.connectivity.extra.IS_TALDEVO_PEER";
	String EXTRA_NAME =
		"com.taldevo.server.connectivity.extra.NAME_EXTRA";
	
	/**
	 * Deprecated; it takes a peer name rather than a PeerId.
	 */
	@Deprecated
	void disconnectPeer(String peerName);
	void setName(String name);
	void disconnectPeer(PeerId id);
	/**
	 * Starts accepting peers; stop() stops accepting them.
	 */
	void start();
	void stop();
	/**
	 * Tears the adapter down, then calls onConnectivityChanged on the callback if there is one.
	 */
	void tearDown(ConnectivityCallback callback);
}
