/*
 * Sends every dispatched TimedInputEvent and every flush call straight to the one handler set by
 * setHandler, while start and stop do nothing.
 */
package com.taldevo.services.remoteinput;

public class InputEventForwarder 
	implements InputDispatcher, InputEventHandler  {

	private InputEventHandler handler = null;
	
	@Override public void start()  {
	}

	@Override public void stop() {
	}

	@Override
	public void setHandler(InputEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public void dispatch(TimedInputEvent event) {
		// The handler starts out null, so setHandler must be called before dispatch or flush.
		handler.dispatch(event);
	}

	@Override
	public void flush() {
		handler.flush();
	}

	protected InputEventHandler getHandler() {
		return handler;
	}
}
