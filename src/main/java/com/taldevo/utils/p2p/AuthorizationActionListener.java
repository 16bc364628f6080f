/*
 * Receives the result of a Wi-Fi P2P action and only logs it, either success or the failure reason
 * code; the adapter it holds is not used here.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

class AuthorizationActionListener implements WifiP2pManager.ActionListener {

	private static final String TAG = "WifiP2pAdapter";
	final WifiP2pAdapter adapter;

	AuthorizationActionListener(WifiP2pAdapter adapter){
		this.adapter = adapter;
	}

	public void onSuccess() {
		Log.d(TAG, "setUserAuthorizationListener.onSuccess()");
	}
	public void onFailure(int reason) {
		Log.d(TAG, "setUserAuthorizationListener.onFailure("+reason+")");
	}
}
