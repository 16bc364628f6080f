package com.taldevo.os.servicemanager;

/**
 * callback passed when binding to the service manager
 */
public abstract class ServiceCallback {
	/**
	 * Supplied to bind, which hands it on to ServiceManagerClient.bind.
	 */
	public abstract void onResult();
}
