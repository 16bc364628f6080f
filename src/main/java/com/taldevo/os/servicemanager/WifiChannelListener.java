/*
 * Implements WifiP2pManager.ChannelListener with an empty handler, so a lost Wi-Fi Direct channel
 * triggers no action.
 */
package com.taldevo.os.servicemanager;

import android.net.wifi.p2p.WifiP2pManager;

class WifiChannelListener implements WifiP2pManager.ChannelListener {
	final NotificationBroadcastReceiver receiver;

	WifiChannelListener(NotificationBroadcastReceiver r) {
		this.receiver = r;
	}

	@Override
	public void onChannelDisconnected() {
	}
}
