/*
 * WifiP2pAdapterListener whose callbacks only write their names to the log under the
 * WifiP2pAdapter tag. It keeps no state and does not use the adapter it is given.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.util.Log;

class WifiP2pAdapterListenerDummy implements WifiP2pAdapterListener {

	private static final String TAG = "WifiP2pAdapter";

	final WifiP2pAdapter adapter;
	
	WifiP2pAdapterListenerDummy(WifiP2pAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onDiscoveryStarted() {
		Log.d(TAG, "WifiP2pAdapterListenerDummy.onDiscoveryStarted");
	}

	@Override
	public void onDiscoveryStopped() {
		Log.d(TAG, "WifiP2pAdapterListenerDummy.onDiscoveryStopped");
	}

	@Override
	public void onPeersChanged(WifiP2pDeviceList wifiP2pDeviceList) {
		// Logs under the name onPeerListChanged, not the method name, so search the logs for that
		// text.
		Log.d(TAG, "WifiP2pAdapterListenerDummy.onPeerListChanged");
	} 

	@Override
	public void onPeerConnecting(boolean authenticated) {
		Log.d(TAG, "WifiP2pAdapterListenerDummy.onPeerConnecting");
	}

	@Override
	public void onPeerConnected(WifiP2pGroup group, WifiP2pInfo info) {
		Log.d(TAG, "WifiP2pAdapterListenerDummy.onPeerConnected");
	}
	@Override
	public void onPeerDisconnected() {
		Log.d(TAG, "WifiP2pAdapterListenerDummy.onPeerDisconnected");
	}

	@Override
	public void onThisDeviceChanged() {
		Log.d(TAG, "WifiP2pAdapterListenerDummy.onThisDeviceChanged");
	}
	@Override
	public boolean onUserAuthorizationRequired(String targetAddress) {
		Log.d(TAG, "WifiP2pAdapterListenerDummy.onUserAuthorizationRequired");
		// Always answers false to an authorization request.
		return false; 
	}
}
