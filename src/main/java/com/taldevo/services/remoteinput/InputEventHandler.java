/*
 * Receives timed input events one at a time and flushes on demand.
 */
package com.taldevo.services.remoteinput;

public interface InputEventHandler {
	void dispatch(TimedInputEvent event);
	void flush();
}
