/*
 * Client wrapper that looks up the binder registered as SERVER_CONNECTIVITY_MANAGER once, at
 * construction, and forwards peer connection requests to it through
 * ServerConnectivityStub.asInterface. A missing service or a RemoteException is logged, and the
 * call returns without signalling the caller.
 */
package com.taldevo.core.connectivity;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.taldevo.os.servicemanager.ServiceManagerClient2;
import com.taldevo.utils.PeerId;

public class ServerConnectivityManager {
	public static final String TAG = "ServerConnectivityManager";
	private final ServerConnectivityRemote connectivityService;
	
	public ServerConnectivityManager(Context context) {
		ServiceManagerClient2 serviceManager = ServiceManagerClient2.getInstance();
		IBinder obj = serviceManager.getService("SERVER_CONNECTIVITY_MANAGER");
		this.connectivityService = ServerConnectivityStub.asInterface(obj);
	}
	
	public void connectToPeer(PeerId id) {
		// asInterface returns null when no binder was found, so this field stays null for the
		// whole life of this instance.
		if (this.connectivityService == null) {
			Log.e(TAG, "SERVER_CONNECTIVITY_MANAGER is not registered, cannot connect to " + id);
			return;
		}
		try {
			this.connectivityService.connectPeer(id);
		} catch (RemoteException err) {
			Log.e(TAG, "connectPeer failed", err);
		}
	}
}
