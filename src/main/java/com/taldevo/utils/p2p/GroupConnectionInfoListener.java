/*
 * Joins the group taken from a connection broadcast with the connection info that WifiP2pManager
 * delivers later.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

class GroupConnectionInfoListener implements WifiP2pManager.ConnectionInfoListener {
	
	final WifiP2pGroup group;
	final P2pBroadcastReceiver receiver;
	
	GroupConnectionInfoListener(P2pBroadcastReceiver receiver, WifiP2pGroup group) {
		this.receiver = receiver;
		this.group = group;
	}

	@Override
	public void onConnectionInfoAvailable(WifiP2pInfo p2pInfo) {
		// Hands both to the adapter's listener in one onPeerConnected call.
		receiver.adapter.listener.onPeerConnected(group, p2pInfo);
	}

}
