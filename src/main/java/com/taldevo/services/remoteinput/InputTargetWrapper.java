/*
 * Exposes a local InputTarget as a Binder InputTargetStub so it can be passed to another process,
 * and forwards sendEvent and flush to the delegate. The no-argument constructor installs a
 * NoOpInputTarget, which drops every event.
 */
package com.taldevo.services.remoteinput;

import android.view.InputEvent;

public class InputTargetWrapper extends InputTargetStub
	implements InputTarget {

	InputTarget delegate = null;
	
	public InputTargetWrapper() {
		this.delegate = new NoOpInputTarget(this);
	}
	
	public  InputTargetWrapper(InputTarget delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public void sendEvent(InputEvent event) {
		delegate.sendEvent(event);
	}

	@Override
	public void flush() {
		delegate.flush();
	}
	
}
