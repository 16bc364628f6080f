/*
 * Logs the result of a WifiP2pManager action, tagged as removeGroup. On failure the framework's
 * reason code is logged unchanged.
 */
package com.taldevo.os.servicemanager;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

class WifiActionListener implements WifiP2pManager.ActionListener {
	final NotificationBroadcastReceiver receiver;

	WifiActionListener(NotificationBroadcastReceiver r) {
		this.receiver = r;
	}


	@Override
	public void onSuccess() {
		Log.d("NotificationReceiver", "removeGroup(): onSuccess");
	}

	@Override
	public void onFailure(int reason) {
		Log.d("NotificationReceiver", "removeGroup(): onFailure. err=" + reason);
	}
}
