/*
 * Remote face of a ManagedService. shutdown queues the destroy on the service's main-thread
 * handler instead of running it on the calling binder thread. getBinder hands out the subclass
 * binder, which is null before bind and after destroy completes.
 */
package com.taldevo.os.servicemanager;

import android.os.IBinder;

class ManagedBinderStub extends ManagedServiceStub {
	final ManagedService service;

	ManagedBinderStub(ManagedService service) {
		this.service = service;
	}
	
	@Override
	public void shutdown() {
		service.mMainThreadHandler.post(new DestroyRunnable(this));
	}

	@Override
	public IBinder getBinder() {
		return service.mBinder;
	}
}
