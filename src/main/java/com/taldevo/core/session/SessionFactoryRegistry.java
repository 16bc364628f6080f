/*
 * Static holder for one process-wide SessionControllerFactory. getFactory returns null until
 * setFactory is called, and each later call replaces the previous factory.
 */
package com.taldevo.core.session;

public class SessionFactoryRegistry {
	private static SessionControllerFactory factory = null;

	public static SessionControllerFactory getFactory() {
		return factory;
	}

	public static void setFactory(SessionControllerFactory factory) {
		SessionFactoryRegistry.factory = factory;
	}
}
