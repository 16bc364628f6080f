/*
 * A source that can be started and stopped, and that sends events to an attached InputTarget.
 */
package com.taldevo.services.remoteinput;

public interface InputSource {
	void start();
	void attachTarget(InputTarget target);	
	void stop();
}
