/*
 * Adapts an InputSourceTargetService binder to the local InputSource and InputTarget interfaces by
 * forwarding each call to it. Each method catches RemoteException and prints its stack trace, so
 * none of these methods throws it to the caller.
 */
package com.taldevo.services.remoteinput;

import android.os.RemoteException;
import android.view.InputEvent;

public class RemoteTargetForwarder
	implements InputSource, InputTarget {
	
	InputSourceTargetService target;
	
	public RemoteTargetForwarder(InputSourceTargetService target) {
		this.target = target;
	}

	@Override public void start() {
		try {
			target.start();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop() {
		try {
			target.stop();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void attachTarget(InputTarget target) {
		try {
			// The local target is wrapped in an InputTargetWrapper so it travels as a Binder,
			// which lets the remote side call back into this process.
			this.target.attachTarget(new InputTargetWrapper(target));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendEvent(InputEvent event) {
		try {
			target.sendEvent(event);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void flush() {
		try {
			target.flush();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
