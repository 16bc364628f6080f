/*
 * Shuts services down one at a time. tearDownNext picks a record still INITIALIZED or
 * INITIALIZING, asks it to shut down over its binder and arms a timeout. The service's destroyed
 * report or that timeout then resets the record to UNINITIALIZED and moves on. When none remain,
 * the machine returns to InitialState, or re-enters it after a delay if an initialize is waiting.
 * Death and disconnect messages deferred by earlier states release only the record they name.
 */
package com.taldevo.os.servicemanager;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.ServiceManager;
import android.util.Log;

import com.android.internal.util.State;
import com.taldevo.utils.BundleBinders;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_GET_SERVICE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_GET_STATE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_INITIALIZE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_REINITIALIZE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_DESTROYED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_DIED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_DISCONNECTED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_TEAR_DOWN_TIMED_OUT;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_STOP_FOREGROUND;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_TEAR_DOWN;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_TEAR_DOWN_NEXT;

class TearDownState extends State {
	final ServiceManagerStateMachine owner;
	/**
	 * The record and binder being waited on; the binder is kept apart so a destroyed report can
	 * still be matched after disconnect clears record.binder.
	 */
	private ServiceRecord currentRecord;
	private IBinder currentBinder;

	TearDownState(ServiceManagerStateMachine owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void enter() {
		currentRecord = null;
		currentBinder = null;
		// Posting instead of calling tearDownNext lets messages deferred by the previous state,
		// which go to the front of the queue, run first.
		owner.sendMessage(MSG_TEAR_DOWN_NEXT);
	}

	@Override
	public boolean processMessage(Message message) {
		super.processMessage(message);

		switch (message.what) {
		case MSG_SERVICE_DISCONNECTED:
		case MSG_SERVICE_DIED:
			ServiceRecord service = (ServiceRecord) message.obj;
			Log.d("ServiceManager", owner.getMessageName(message.what) + ": " + service);
			// For a disconnect only the death link is removed, and for a death only the service is
			// unbound. Example: MSG_SERVICE_DIED gives disconnect(true, false).
			service.disconnect(
					message.what != MSG_SERVICE_DISCONNECTED,
					message.what != MSG_SERVICE_DIED);
			service.stopService();
			// UNINITIALIZED keeps tearDownNext from choosing this record.
			service.state = ServiceRecordState.UNINITIALIZED;
			return true;

		case MSG_REINITIALIZE:
			owner.transitionTo(owner.initialState);
			return true;

		case MSG_TEAR_DOWN_NEXT:
			tearDownNext();
			return true;

		case MSG_INITIALIZE:
			owner.cancelWhat(MSG_TEAR_DOWN);
			// Deferred so the request is replayed once the machine leaves this state.
			owner.deferMessage(message);
			return true;

		case MSG_GET_SERVICE:
			owner.replyWithServiceBinder(message);
			return true;

		case MSG_SERVICE_TEAR_DOWN_TIMED_OUT:
			ServiceRecord timedOutService = (ServiceRecord) message.obj;
			owner.logCriticalError("Service tear down timed out: " + timedOutService.serviceName);
			// Same resets as a normal finish, plus killing the process; the next record is started
			// directly, without a queued message.
			timedOutService.state = ServiceRecordState.UNINITIALIZED;
			timedOutService.stopService();
			timedOutService.disconnectAll();
			timedOutService.killProcess();
			this.tearDownNext();
			return true;

		case MSG_SERVICE_DESTROYED:
			final IBinder finishedBinder = BundleBinders.getBinder((Bundle) message.obj, "serviceBinder");
			// Reference comparison: only the binder captured when tear down of currentRecord began
			// completes the step, and any other report is only logged.
			if (finishedBinder != currentBinder) {
				Log.e("ServiceManager", "Service destroyed (onDestroy called) unexpectedly (while bound to ServiceManager) !!!");
			} else {
				Log.d("ServiceManager", "torn down service destroy completed service=" + currentRecord.serviceName + ". continuing with tear down");
				currentRecord.disconnectAll();
				currentRecord.stopService();
				// Removing the pending timeout keeps it from firing once the next record is under
				// way.
				owner.cancelWhat(MSG_SERVICE_TEAR_DOWN_TIMED_OUT);
				currentRecord.state = ServiceRecordState.UNINITIALIZED;
				owner.sendMessage(MSG_TEAR_DOWN_NEXT);
			}

			return true;

		case MSG_GET_STATE:
			owner.sendStateReply(ServiceState.STATE_TEARING_DOWN, message);
			return true;

		default:
			return false;
		}
	}

	private void tearDownNext() {
		// INITIALIZING records are included so a service still binding is shut down as well;
		// findServiceByState decides which match comes first.
		ServiceRecord next = owner.findServiceByState(new ServiceRecordState[] {
				ServiceRecordState.INITIALIZED,
				ServiceRecordState.INITIALIZING
		});
		if (next != null) {
			Log.d("ServiceManager", "tearing down " + next.serviceName);
			next.teardown();
			currentRecord = next;
			// Captured after teardown(), which leaves binder unchanged, so it is the binder the
			// shutdown went to.
			currentBinder = next.binder;
			// The timeout length is chosen per record by getServiceTimeout.
			owner.sendMessageDelayed(MSG_SERVICE_TEAR_DOWN_TIMED_OUT, next, owner.getServiceTimeout(next));
		} else {
			// An initialize still in the handler queue means the machine re-enters InitialState
			// only after the retry delay, without stopping foreground.
			if (owner.getHandler().hasMessages(MSG_INITIALIZE)) {
				Log.d("ServiceManager", "no services to tear down, initialize request is pending. will re-init in 2000ms");
				owner.sendMessageDelayed(MSG_REINITIALIZE, ServiceManagerStateMachine.DEFAULT_RETRY_DELAY);
			} else {
				Log.d("ServiceManager", "no services to tear down, finishing tear down");
				owner.transitionTo(owner.initialState);
				owner.sendMessage(MSG_STOP_FOREGROUND);
			}
			// Both branches register the name again, now with the secondary messenger's binder
			// rather than the main one published in InitializingState.
			if (owner.usesAndroidServiceManager()) {
				ServiceManager.addService(
						"taldevo_service_manager",
						owner.secondaryMessenger.getMessenger().getBinder());
			}
		}
	}
}
