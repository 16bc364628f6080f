package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;

/**
 * Interface for a set of callback methods to inform the user of 
 * WifiP2P manager events.
 */
public interface WifiP2pAdapterListener {

	/**
	 * WifiP2pAdapterListenerDummy always returns false here.
	 */
	public boolean onUserAuthorizationRequired(String targetAddress);

	public void onDiscoveryStarted();
	public void onDiscoveryStopped();
	public void onPeersChanged(WifiP2pDeviceList wifiP2pDeviceList);
	/**
	 * P2pBroadcastReceiver always passes true on the CONNECTING state.
	 */
	public void onPeerConnecting(boolean authenticated);
	/**
	 * The group comes from the connection broadcast. The info arrives later from
	 * requestConnectionInfo.
	 */
	public void onPeerConnected(WifiP2pGroup group, WifiP2pInfo info);
	public void onPeerDisconnected();
	public void onThisDeviceChanged();
}
