package com.taldevo.os.servicemanager;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.utils.BundleBinders;

/**
 * State the machine enters from InitializingState once every service has connected. Entering it
 * broadcasts true and drops the owner's death recipients.
 */
class RunningState extends State {
	final ServiceManagerStateMachine owner;

	RunningState(ServiceManagerStateMachine owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void enter() {
		owner.broadcastState(true);
		owner.deathRecipients.clear();
	}

	@Override
	public boolean processMessage(Message message) {
		super.processMessage(message);

		switch (message.what) {
		case 1:
			// A pending 15 would move to tear-down, so a new initialize request cancels it.
			owner.cancelWhat(15);
			if (message.replyTo != null) {
				owner.listeners.add(message.replyTo);
				// A late listener is answered with success at once, then removed so a later notify
				// cannot reach it twice.
				owner.notifyInitListeners(true);
				owner.listeners.clear();
			}
			return true;

		case 2:
			owner.handleRequest(message);
			return true;

		case 3:
		case 19:
			final IBinder token = BundleBinders.getBinder((Bundle) message.obj, "token");
			owner.releaseForegroundLock(token);
			return true;

		case 4:
			// Acquiring a lock also cancels a pending 15.
			owner.cancelWhat(15);
			final IBinder token3 = BundleBinders.getBinder((Bundle) message.obj, "token");
			owner.acquireForegroundLock(token3);
			return true;

		case 8:
		case 11:
			final ServiceRecord service = (ServiceRecord) message.obj;
			owner.logCriticalError("service died/disconnected, tearing down. service=" + service);
			// Deferred so TearDownState handles the same message after the transition and
			// disconnects and stops that service.
			owner.deferMessage(message);
			owner.transitionTo(owner.tearDownState);
			return true;

		case 15:
			owner.transitionTo(owner.tearDownState);
			return true;

		case 29:
			owner.sendStateReply(ServiceState.STATE_READY, message);
			return true;

		default:
			return false;
		}

	}
}
