/*
 * Runs a shutdown on the service's main-thread handler with fromOnDestroy=false. If
 * onManagedDestroy returns true, completion fires at once; otherwise the subclass calls the
 * callback later.
 */
package com.taldevo.os.servicemanager;

class DestroyRunnable implements Runnable {
	final ManagedBinderStub binderStub;

	DestroyRunnable(ManagedBinderStub binderStub) {
		this.binderStub = binderStub;
	}

	@Override
	public void run() {
		DestroyCallback cb = new DestroyCompleteCallback(binderStub.service);
		if (binderStub.service.onManagedDestroy(cb, false)) {
			cb.onComplete();
		}
	}
}
