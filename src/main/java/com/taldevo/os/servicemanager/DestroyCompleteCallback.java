/*
 * Completes a destroy begun by the binder's shutdown. It clears the active flag, reports the
 * service's stub binder (the one onBind returned) to the manager as destroyed, then drops the
 * subclass binder so getBinder returns null.
 */
package com.taldevo.os.servicemanager;

import android.util.Log;

class DestroyCompleteCallback implements DestroyCallback {
	final ManagedService service;

	DestroyCompleteCallback(ManagedService service) {
		this.service = service;
	}
	
	@Override
	public void onComplete() {
		Log.d("ManagedService", "onDestroyComplete");
		service.mActive = false;
		ServiceManagerClient2.getInstance().sendServiceBinder(service.mManagedService.asBinder());
		service.mBinder = null;
	}
}
