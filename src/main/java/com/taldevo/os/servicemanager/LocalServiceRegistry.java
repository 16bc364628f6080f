/*
 * Contract for a table that stores, returns and removes objects keyed by their Class.
 */
package com.taldevo.os.servicemanager;

public interface LocalServiceRegistry {

	public <T> T get(Class<T> type);

	public <T> void put(Class<T> type, Object instance);

	public <T> void remove(Class<T> clazz);

}
