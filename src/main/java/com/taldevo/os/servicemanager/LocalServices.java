/*
 * Static front for the local registry. Every call fetches the registry from ServiceManagerClient2
 * under a fixed name and forwards to it, so the lookup repeats on each call.
 */
package com.taldevo.os.servicemanager;

public class LocalServices {

	public static <T> T get(Class<T> type) {
		return registry().get(type);
	}

	public static <T> void put(Class<T> type, Object instance) {
		registry().put(type, instance);
	}

	private static LocalServiceRegistry registry() {
		return (LocalServiceRegistry) ServiceManagerClient2.getInstance().getService("LOCAL_SERVICE_MANAGER");
	}

	public static <T> void remove(Class<T> clazz) {
		registry().remove(clazz);
	}
}
