/*
 * Steady state after bring-up. Service lookups are answered and foreground lock requests acquired
 * or released. A service death or disconnect, or a tear-down request, moves the machine to
 * TearDownState. A late initialize is answered at once with success.
 */
package com.taldevo.os.servicemanager;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.utils.BundleBinders;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_ACQUIRE_FOREGROUND_LOCK;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_FOREGROUND_LOCK_HOLDER_DIED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_GET_SERVICE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_GET_STATE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_INITIALIZE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_RELEASE_FOREGROUND_LOCK;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_DIED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_DISCONNECTED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_TEAR_DOWN;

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
		case MSG_INITIALIZE:
			owner.cancelWhat(MSG_TEAR_DOWN);
			// The caller is added only so notifyInitListeners reaches it, then removed. The list
			// is empty on entry because InitializingState.exit clears it.
			if (message.replyTo != null) {
				owner.listeners.add(message.replyTo);
				owner.notifyInitListeners(true);
				owner.listeners.clear();
			}
			return true;

		case MSG_GET_SERVICE:
			owner.replyWithServiceBinder(message);
			return true;

		case MSG_RELEASE_FOREGROUND_LOCK:
		case MSG_FOREGROUND_LOCK_HOLDER_DIED:
			// A release and a holder death both carry the lock token under the key "token", so
			// they share one path.
			final IBinder token = BundleBinders.getBinder((Bundle) message.obj, "token");
			owner.releaseForegroundLock(token);
			return true;

		case MSG_ACQUIRE_FOREGROUND_LOCK:
			// Acquiring a lock also cancels a pending 15.
			owner.cancelWhat(MSG_TEAR_DOWN);
			final IBinder token3 = BundleBinders.getBinder((Bundle) message.obj, "token");
			owner.acquireForegroundLock(token3);
			return true;

		case MSG_SERVICE_DISCONNECTED:
		case MSG_SERVICE_DIED:
			final ServiceRecord service = (ServiceRecord) message.obj;
			owner.logCriticalError("service died/disconnected, tearing down. service=" + service);
			// Deferred so TearDownState sees the message and releases that record before tearing
			// down the rest.
			owner.deferMessage(message);
			owner.transitionTo(owner.tearDownState);
			return true;

		case MSG_TEAR_DOWN:
			owner.transitionTo(owner.tearDownState);
			return true;

		case MSG_GET_STATE:
			owner.sendStateReply(ServiceState.STATE_READY, message);
			return true;

		default:
			return false;
		}

	}
}
