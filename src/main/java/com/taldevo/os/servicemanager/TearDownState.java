package com.taldevo.os.servicemanager;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.ServiceManager;
import android.util.Log;

import com.android.internal.util.State;
import com.taldevo.utils.BundleBinders;

class TearDownState extends State {
	final ServiceManagerStateMachine owner;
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
		// 22 starts tearing down the first remaining service.
		owner.sendMessage(22);
	}

	@Override
	public boolean processMessage(Message message) {
		super.processMessage(message);

		switch (message.what) {
		case 8:
		case 11:
			ServiceRecord service = (ServiceRecord) message.obj;
			Log.d("ServiceManager", owner.getMessageName(message.what) + ": " + service);
			// 8 (disconnected) unlinks the binder but keeps the binding; 11 (died) unbinds but
			// leaves the binder field.
			service.disconnect(
					message.what != 8,
					message.what != 11);
			service.stopService();
			service.state = ServiceState2.UNINITIALIZED;
			return true;

		case 16:
			owner.transitionTo(owner.initialState);
			return true;

		case 22:
			tearDownNext();
			return true;

		case 1:
			owner.cancelWhat(15);
			// Kept for InitialState, which starts a fresh init once tear-down ends.
			owner.deferMessage(message);
			return true;

		case 2:
			owner.handleRequest(message);
			return true;

		case 21:
			ServiceRecord removeservice = (ServiceRecord) message.obj;
			owner.logCriticalError("Service tear down timed out: " + removeservice.serviceName);
			// The timed-out service is stopped, unbound and killed, and then the next service is
			// torn down.
			removeservice.state = ServiceState2.UNINITIALIZED;
			removeservice.stopService();
			removeservice.disconnectAll();
			removeservice.killProcess();
			this.tearDownNext();
			return true;

		case 23:
			final IBinder finishedBinder = BundleBinders.getBinder((Bundle) message.obj, "serviceBinder");
			// Only the destroy of the service currently being torn down advances tear-down. Any
			// other destroy is only logged.
			if (finishedBinder != currentBinder) {
				Log.e("ServiceManager", "Service destroyed (onDestroy called) unexpectedly (while bound to ServiceManager) !!!");
			} else {
				Log.d("ServiceManager", "torn down service destroy completed service=" + currentRecord.serviceName + ". continuing with tear down");
				currentRecord.disconnectAll();
				currentRecord.stopService();
				// Cancels this service's tear-down timeout (21).
				owner.cancelWhat(21);
				currentRecord.state = ServiceState2.UNINITIALIZED;
				owner.sendMessage(22);
			}

			return true;

		case 29:
			owner.sendStateReply(ServiceState.STATE_TEARING_DOWN, message);
			return true;

		default:
			return false;
		}
	}

	private void tearDownNext() {
		// Tear-down continues while any service is still bound or binding.
		ServiceRecord next = owner.findServiceByType(new ServiceState2[] {
				ServiceState2.INITIALIZED,
				ServiceState2.INITIALIZING
		});
		if (next != null) {
			Log.d("ServiceManager", "tearing down " + next.serviceName);
			next.teardown();
			currentRecord = next;
			currentBinder = next.binder;
			// 21 forces the kill if 23 has not arrived within the per-service timeout.
			owner.sendMessageDelayed(21, next, owner.getServiceTimeout(next));
		} else {
			if (owner.getHandler().hasMessages(1)) {
				Log.d("ServiceManager", "no services to tear down, initialize request is pending. will re-init in 2000ms");
				// 16 moves to InitialState after 2000 ms, where the pending initialize runs.
				owner.sendMessageDelayed(16, ServiceManagerStateMachine.DEFAULT_RETRY_DELAY);
			} else {
				Log.d("ServiceManager", "no services to tear down, finishing tear down");
				owner.transitionTo(owner.initialState);
				// Handled in InitialState: it leaves the foreground and arms the delayed stopSelf
				// (30).
				owner.sendMessage(17);
			}
			// The name is re-registered with the secondary messenger's binder.
			if (owner.usesAndroidServiceManager()) {
				ServiceManager.addService(
						"taldevo_service_manager",
						owner.secondaryMessenger.getMessenger().getBinder());
			}
		}
	}
}
