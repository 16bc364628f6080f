/*
 * Creates WifiP2pAdapter instances, either bare or already configured with a P2P role, device name
 * and port.
 */
package com.taldevo.utils.p2p;

import android.content.Context;

/** 
 * Interface to an adapter factory
 */
public interface AdapterFactory {

	WifiP2pAdapter createConfiguredAdapter(Context context, P2pRole role, String friendlyDeviceName, int port);

	WifiP2pAdapter createAdapter(Context context);

}
