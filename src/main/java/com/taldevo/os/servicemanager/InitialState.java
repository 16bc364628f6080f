/*
 * Idle state of the service manager's state machine, entered again when tear down finishes. An
 * initialize message records the caller's options, loads the service list and moves to
 * InitializingState. Stop-foreground and stop-self messages wind the hosting service down, the
 * second only after a delay. State queries report torn down, and service lookups are refused with
 * an error reply.
 */
package com.taldevo.os.servicemanager;

import android.os.Message;
import android.util.Log;

import com.android.internal.util.State;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_GET_SERVICE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_GET_STATE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_INITIALIZE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SET_PROCESS_CACHE_DURATION;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_STOP_FOREGROUND;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_STOP_SELF;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_TEAR_DOWN;

class InitialState extends State {
	final ServiceManagerStateMachine owner;

	InitialState(ServiceManagerStateMachine owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void enter() {
		// The false broadcast is skipped when justCreated is set, and the flag is always reset
		// afterwards.
		if (!owner.justCreated) {
			owner.broadcastState(false);
		}
		owner.justCreated = false;
	}

	@Override
	public boolean processMessage(Message message) {
		super.processMessage(message);
		switch (message.what) {
		case MSG_INITIALIZE:
			// Pending stop and tear-down messages from an earlier cycle are dropped, so they
			// cannot stop the service or tear down the initialization that starts here.
			owner.cancelWhat(MSG_STOP_FOREGROUND);
			owner.cancelWhat(MSG_INITIALIZE);
			owner.cancelWhat(MSG_STOP_SELF);
			owner.cancelWhat(MSG_TEAR_DOWN);
			// arg2 carries the flag as an int: 1 selects the Android service manager, and any
			// other value, 0 included, does not. obj must hold a Boolean or the cast throws.
			owner.useAndroidServiceManager = (message.arg2 == 1);
			owner.killProcessOnDestroy = (Boolean) message.obj;
			ServiceManagerClient2.setUseAndroidServiceManager(owner.useAndroidServiceManager);
			Log.d("ServiceManager", "MSG_INITIALIZE: useAndroidServiceManager=" + owner.useAndroidServiceManager);
			// The requesting messenger is kept so it can later be told whether initialization
			// succeeded.
			if (message.replyTo != null) {
				owner.listeners.add(message.replyTo);
			}
			owner.loadServiceList(message.arg1);
			owner.transitionTo(owner.initializingState);
			return true;

		case MSG_STOP_FOREGROUND:
			if (owner.isForegroundAllowed()) {
				owner.service.stopForeground(true);
			}
			// The service stops itself after processCacheDuration unless a new initialize request
			// removes 30 first.
			owner.sendMessageDelayed(MSG_STOP_SELF, owner.processCacheDuration);
			return true;

		case MSG_STOP_SELF:
			owner.service.stopSelf();
			return true;

		case MSG_GET_STATE:
			owner.sendStateReply(ServiceState.STATE_TORN_DOWN, message);
			return true;

		case MSG_SET_PROCESS_CACHE_DURATION:
			// Only the next MSG_STOP_FOREGROUND uses the new value; a stop-self already scheduled
			// keeps the delay it was sent with.
			owner.processCacheDuration = message.arg1;
			Log.d("ServiceManager", "ProcessCacheDuration is set to : " + owner.processCacheDuration);
			return true;

		case MSG_GET_SERVICE:
			owner.replyWithError(message, "ServiceManager is not initialized (system is down: it was either not started yet or already stopped)");
			return true;

		default:
			// Returning false leaves the message to the state machine's parent states or its
			// unhandled-message path.
			return false;
		}
	}
}
