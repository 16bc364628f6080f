/*
 * InputTarget whose sendEvent and flush do nothing, installed as the default delegate by
 * InputTargetWrapper's no-argument constructor.
 */
package com.taldevo.services.remoteinput;

import android.view.InputEvent;

class NoOpInputTarget implements InputTarget {

	final InputTargetWrapper owner;
	
	NoOpInputTarget(InputTargetWrapper owner) {
		this.owner = owner;
	}
	
	@Override
	public void sendEvent(InputEvent event) { }

	@Override
	public void flush() { }
	
}
