/*
 * Splits dispatched events by type: key and motion events go to keyMotionHandler, and every other
 * event goes to the handler given through setHandler. A flush reaches both handlers.
 */
package com.taldevo.services.remoteinput;

public class InputEventRouter 
	implements InputDispatcher, InputEventHandler {

	InputEventHandler defaultHandler = null;
	InputEventHandler keyMotionHandler = null;
	
	@Override public void start()  {
	}

	@Override public void stop() {
	}

	@Override
	public void setHandler(InputEventHandler handler) {
		defaultHandler = handler;
	}

	public void setKeyMotionHandler(InputEventHandler handler) {
		keyMotionHandler = handler;
	}
	
	@Override
	public void dispatch(TimedInputEvent event) {
		// Both handlers start out null, so setHandler and setKeyMotionHandler must both be called
		// before dispatch or flush.
		if(event instanceof KeyInputEvent ||
		   event instanceof MotionInputEvent)
			keyMotionHandler.dispatch(event);
		else
			defaultHandler.dispatch(event);
	}

	@Override
	public void flush() {
		defaultHandler.flush();
		keyMotionHandler.flush();
	}
}
