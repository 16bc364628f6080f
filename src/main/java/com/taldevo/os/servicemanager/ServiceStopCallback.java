/*
 * Completes a destroy started by ManagedService.onDestroy. It stops the service's own
 * HandlerThread if one was created, waits for that thread to end, then clears the active flag.
 */
package com.taldevo.os.servicemanager;

import android.os.Build;

class ServiceStopCallback implements DestroyCallback {
	final ManagedService service;

	ServiceStopCallback(ManagedService service) {
		this.service = service;
	}
	
	@Override
	public void onComplete() {
		if (service.mCreateThread) {
			// quitSafely exists from API 18 and lets messages already due run before the looper
			// stops; older releases fall back to quit.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				service.mServiceThread.quitSafely();
			} else {
				service.mServiceThread.quit();
			}
			try {
				service.mServiceThread.join();
			} catch (InterruptedException e) {
				// ignore
			}
		}
		service.mActive = false;
	}
}
