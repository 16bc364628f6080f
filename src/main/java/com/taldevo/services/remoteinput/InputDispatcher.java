/*
 * Lifecycle contract for components that pass events to an attached InputEventHandler.
 */
package com.taldevo.services.remoteinput;

public interface InputDispatcher {
	
	void start();
	void stop();
	void setHandler(InputEventHandler handler);
	
}
