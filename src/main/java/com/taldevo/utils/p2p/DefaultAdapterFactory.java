package com.taldevo.utils.p2p;

import android.content.Context;

/**
 * Default adapter factory
 */
public class DefaultAdapterFactory implements AdapterFactory {

	@Override
	public WifiP2pAdapter createConfiguredAdapter(Context context, P2pRole role,
			String deviceName, int port) {
		// Configured adapters get role, name and port via setMode before being returned.
		// createAdapter skips that step.
		WifiP2pAdapter adapter = new WifiP2pAdapter(context, context.getMainLooper());
		adapter.setMode(role, deviceName, port);
		return adapter;
	}

	@Override
	public WifiP2pAdapter createAdapter(Context context) {
		return new WifiP2pAdapter(context, context.getMainLooper());
	}

}
