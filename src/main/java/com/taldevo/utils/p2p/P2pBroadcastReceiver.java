/*
 * Turns Wi-Fi P2P broadcasts into updates of WifiP2pAdapter state and calls on the adapter's
 * listener. onReceive sends each intent to handleIntent, which branches on the action: discovery,
 * peers, connection or this-device changes. A connection change stores networkInfo, sets
 * connectionState and sets the Miracast mode from the role. On connect it also requests connection
 * info asynchronously through GroupConnectionInfoListener.
 */
package com.taldevo.utils.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.RemoteException;
import android.util.Log;

class P2pBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "WifiP2pAdapter";

	final WifiP2pAdapter adapter;

	P2pBroadcastReceiver(WifiP2pAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A RemoteException is logged here, so it does not escape the broadcast callback.
		try {
			handleIntent(context, intent);
		} catch (RemoteException e) {
			Log.e(TAG, "remote exception on listener");
		}
	}

	public void handleIntent(Context context, Intent intent) throws RemoteException {

		String action = intent.getAction();

		Log.d(
			TAG,
			"WifiP2pAdapterBroadcastReceiver.onReceive('" + action
				+ "')");

		if (WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION
			.equals(action)) {
			// A missing extra reads as 0, which is neither STOPPED nor STARTED, so it reaches the
			// default branch and reports discovery stopped.
			int discoveryState =
				intent.getIntExtra(
					WifiP2pManager.EXTRA_DISCOVERY_STATE,
					0);

			switch (discoveryState) {
			case WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED:
				this.adapter.listener.onDiscoveryStopped();
				break;

			case WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED:
				this.adapter.listener.onDiscoveryStarted();
				break;

			default:
				Log.e(TAG, "Unexpected discovery state: " + 
						discoveryState + " calling onDiscoveryStopped as default");
				this.adapter.listener.onDiscoveryStopped();
				break;
			}

		} else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION
			.equals(action)) {
			// request available peers from the WifiP2pManager
			this.adapter.requestPeers();

		} else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION
			.equals(action)) {

			// networkInfo is dereferenced below, so this branch expects the extra to be present.
			NetworkInfo networkInfo =
				(NetworkInfo)intent
					.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);

			Log.d(
				TAG,
				String.format(
					"WIFI_P2P_CONNECTION_CHANGED_ACTION: %s, p2pInfo=%s",
					networkInfo,
					(WifiP2pInfo)intent
						.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO)));

			//
			// Hold on to the networkinfo
			//

			this.adapter.networkInfo = networkInfo;

			// Respond to new connection or disconnections
			if (NetworkInfo.State.CONNECTED
				.equals(networkInfo.getState())) {
				// The role picks the Miracast mode; a BASIC role leaves it unchanged.
				this.adapter.connectionState = WifiP2pAdapter.STATE_CONNECTED;

				//
				// Turn on miracast
				//

				if (this.adapter.role == P2pRole.SOURCE)
					this.adapter.setMiracastMode(WifiP2pManager.MIRACAST_SOURCE);
				else if (this.adapter.role == P2pRole.SINK)
					this.adapter.setMiracastMode(WifiP2pManager.MIRACAST_SINK);

				// The group is captured now because the connection info comes back later in a
				// separate callback.
				WifiP2pGroup group =
					(WifiP2pGroup)intent
						.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP);

				this.adapter.manager.requestConnectionInfo(
					this.adapter.channel,
					new GroupConnectionInfoListener(this, group));

			} else if (NetworkInfo.State.DISCONNECTED
				.equals(networkInfo.getState())) {
				// Falls back to STATE_INITIATED and disables Miracast for any role but BASIC.
				// States other than CONNECTED, DISCONNECTED and CONNECTING only update
				// networkInfo.
				this.adapter.connectionState = WifiP2pAdapter.STATE_INITIATED;

				//
				// Turn off miracast
				//

				if (this.adapter.role != P2pRole.BASIC) {
					this.adapter.setMiracastMode(WifiP2pManager.MIRACAST_DISABLED);
				}

				// notifying the listener of the disconnection
				this.adapter.listener.onPeerDisconnected();

			} else if (NetworkInfo.State.CONNECTING
				.equals(networkInfo.getState())) {

				// notifying the listener of the connection attempt being made
				this.adapter.listener.onPeerConnecting(true);
			}

		} else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION
			.equals(action)) {

			WifiP2pDevice device =
				(WifiP2pDevice)intent
					.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
			Log.d(TAG, "WiFi P2P device: " + device.toString());

			// Re-applies the configured name only for non-BASIC roles that have a name set, and
			// only when it differs, so a broadcast with the same name triggers no call.
			if (this.adapter.role != P2pRole.BASIC && this.adapter.deviceName != null
				&& !device.deviceName.equals(this.adapter.deviceName)) {
				// set the device name again when it differs from the configured one
				WfdInfoAdapter.setDeviceName(this.adapter.manager, this.adapter.channel,
					this.adapter.deviceName, null);
			}

			// The listener is told of the change whether or not the name was reset.
			this.adapter.listener.onThisDeviceChanged();

		} else if (this.adapter.groupFormationAction != null && this.adapter.groupFormationAction.equals(action)) {

		} else if (this.adapter.inactiveStateAction != null && this.adapter.inactiveStateAction.equals(action)) {

		}
	}
}
