package com.taldevo.services.remoteinput;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.InputEvent;

class DelayedInjectionHandler extends Handler {
	final TaldevoInputEventTranslator controller;
	
	DelayedInjectionHandler(TaldevoInputEventTranslator controller) {
		this.controller = controller;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Only MSG_INJECT_DELAYED messages are handled; other messages are ignored.
		if(msg.what == TaldevoInputEventTranslator.MSG_INJECT_DELAYED) {
			Log.d(TaldevoInputEventTranslator.TAG, "queueEventForDelayedInjection: injecting");
			// msg.obj must hold an InputEvent, or the cast throws ClassCastException.
			controller.sink.sendEvent((InputEvent) msg.obj);
			// Delayed mode ends only once controller.handler has no pending MSG_INJECT_DELAYED messages left.
			if(!controller.handler.hasMessages(TaldevoInputEventTranslator.MSG_INJECT_DELAYED)) {
				Log.d(TaldevoInputEventTranslator.TAG, "Going out of delayed injection mode");
				controller.delayedMode = false;
			}
		}
	}
};
