/*
 * Bring-up phase that binds services one at a time in array order. Each connect attaches the
 * binder and binds the next record; after the last one the machine moves to RunningState and tells
 * waiting listeners that init succeeded. A disconnect, death, bind failure or init timeout instead
 * reports failure and moves to TearDownState. Tear-down requests and death notices are deferred so
 * TearDownState handles them after the switch.
 */
package com.taldevo.os.servicemanager;

import android.os.IBinder;
import android.os.Message;
import android.os.ServiceManager;
import android.util.Log;

import com.android.internal.util.State;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_GET_SERVICE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_GET_STATE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_INITIALIZE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_BIND_FAILED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_CONNECTED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_DIED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_DISCONNECTED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_INIT_TIMED_OUT;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_TEAR_DOWN;

class InitializingState extends State {

	final ServiceManagerStateMachine owner;

	InitializingState(ServiceManagerStateMachine owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void enter() {
		// The messenger binder is published to the Android service manager only when it is used.
		if (owner.usesAndroidServiceManager()) {
			ServiceManager.addService("taldevo_service_manager", owner.getMessenger().getBinder());
		}

		// Only the first record is bound here; each later one is bound from initNext when its
		// predecessor connects. services must therefore hold at least one record.
		owner.services[0].bind();
	}

	@Override
	public boolean processMessage(Message message) {
		super.processMessage(message);

		switch (message.what) {
		case MSG_INITIALIZE:
			// A repeat initialize only cancels a pending tear-down and adds the caller as a
			// listener, since bring-up is already running.
			owner.cancelWhat(MSG_TEAR_DOWN);
			if (message.replyTo != null) {
				owner.listeners.add(message.replyTo);
			}
			return true;

		case MSG_GET_SERVICE:
			owner.replyWithServiceBinder(message);
			return true;

		case MSG_SERVICE_CONNECTED: {
			// obj is the two-element array built by ManagedServiceConnection: the record first,
			// then the binder the service returned.
			final Object[] objs = (Object[]) message.obj;
			final ServiceRecord record = (ServiceRecord) (objs[0]);
			final IBinder serviceBinder = (IBinder) objs[1];
			Log.d("ServiceManager", "service connected: " + record);
			// Attaching marks the record INITIALIZED and links its death recipient before the next
			// bind starts.
			record.attachBinder(serviceBinder);
			initNext(record);
			return true;
		}

		case MSG_SERVICE_DISCONNECTED:
		case MSG_SERVICE_DIED:
			final ServiceRecord service = (ServiceRecord) message.obj;
			owner.logCriticalError("service disconnected/died during initiazlization. service=" + service);
			// Deferring replays this message in TearDownState, which releases just that record.
			owner.deferMessage(message);
			abortInit();
			return true;

		case MSG_SERVICE_BIND_FAILED:
			final ServiceRecord serviceBindFailed = (ServiceRecord) (message.obj);
			serviceBindFailed.binder = null;
			Log.e("ServiceManager", "unable to bind service " + serviceBindFailed);
			abortInit();
			return true;

		case MSG_SERVICE_INIT_TIMED_OUT: {
			final ServiceRecord timedoutService = (ServiceRecord) (message.obj);
			owner.logCriticalError("service init timed out. " + timedoutService);
			// killProcess uses the pid that bind looked up before arming this timeout.
			timedoutService.killProcess();
			// also stop every service that lives in the same package as the timed out one
			for (ServiceRecord serviceRecord : owner.services) {
				if (timedoutService.componentName.getPackageName().equals(serviceRecord.componentName.getPackageName())) {
					Log.d("ServiceManager", "killing service with same package: " + timedoutService.componentName);
					serviceRecord.disconnectAll();
					serviceRecord.stopService();
				}
			}
			abortInit();
			return true;
		}

		case MSG_TEAR_DOWN:
			// Tear down cannot start during bring-up, so the request waits and is replayed in the
			// next state.
			owner.deferMessage(message);
			return true;

		case MSG_GET_STATE:
			owner.sendStateReply(ServiceState.STATE_INITIALIZING, message);
			return true;

		default:
			return false;
		}
	}

	private void initNext(ServiceRecord prevService) {
		// get index of next item
		final int next = ServiceManagerStateMachine.indexOf(owner.services, prevService) + 1;

		// Example: with three services, a connect for index 2 gives next 3, which fails the check
		// and finishes bring-up.
		if (next < owner.services.length) {
			owner.services[next].bind();
		} else {
			// last service initialized
			owner.transitionTo(owner.runningState);
			// transitionTo takes effect only after this message is processed, so listeners hear
			// success before exit clears the list.
			owner.notifyInitListeners(true);
		}
	}

	private void abortInit() {
		Log.d("ServiceManager", "aborting init");
		// Failure is reported before the transition; exit then empties the listener list.
		owner.notifyInitListeners(false);
		owner.transitionTo(owner.tearDownState);
	}

	@Override
	public void exit() {
		// Emptying the list here keeps listeners of this cycle from being told again on a later
		// one.
		owner.listeners.clear();
	}
}
