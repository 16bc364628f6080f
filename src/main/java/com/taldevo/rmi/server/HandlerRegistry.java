package com.taldevo.rmi.server;

public interface HandlerRegistry {
	/**
	 * Add an http handler to serve requests.
	 * @param handler - new handler to add.
	 */
	void addHandler(HttpHandler handler);
}
