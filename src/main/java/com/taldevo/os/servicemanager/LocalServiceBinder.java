package com.taldevo.os.servicemanager;

import android.os.Binder;

/**
 * Exposes the service's instances map through LocalServiceRegistry; get, put and remove are
 * synchronized on this binder.
 */
class LocalServiceBinder extends Binder implements LocalServiceRegistry {

	final LocalServiceManagerService service;

	LocalServiceBinder(LocalServiceManagerService service) {
		this.service = service;
	}

	@Override
	public synchronized <T> T get(Class<T> type) {
		// Unchecked cast. put accepts any Object, so a mismatched instance surfaces as a
		// ClassCastException at the caller.
		return (T) service.instances.get(type);
	}

	@Override
	public synchronized <T> void put(Class<T> type, Object instance) {
		service.instances.put(type, instance);
	}

	@Override
	public synchronized <T> void remove(Class<T> clazz) {
		service.instances.remove(clazz);
	}
}
