package com.taldevo.os.servicemanager;

/**
 * Implementations: ServiceStopCallback for onDestroy, DestroyCompleteCallback for shutdown.
 */
public interface DestroyCallback {
	/**
	 * signals that a managed destroy, started by Service.onDestroy or ManagedServiceInterface.shutdown, has completed
	 */
	void onComplete();
}
