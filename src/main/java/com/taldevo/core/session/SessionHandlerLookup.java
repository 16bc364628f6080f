/*
 * Looks up a session handler by its class, typed by that class.
 */
package com.taldevo.core.session;

public interface SessionHandlerLookup {

	<T extends SessionHandler> T getHandler(Class<T> type);
}
