/*
 * Per-service bookkeeping for the state machine: component, state, binder, connection and process
 * id. bind opens an auto-create connection and arms an init timeout; the connection callback then
 * leads to attachBinder, which stores the binder and links a death recipient. teardown asks the
 * service to shut down over that binder, and disconnect, stopService and killProcess release what
 * is left.
 */
package com.taldevo.os.servicemanager;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import java.util.List;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_BIND_FAILED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_INIT_TIMED_OUT;

class ServiceRecord {
	final ServiceManagerStateMachine owner;
	ServiceRecordState state;
	ComponentName componentName;
	IBinder binder;
	public String serviceName;
	private IBinder.DeathRecipient deathRecipient;
	private ServiceConnection connection;
	private int pid;

	ServiceRecord(ServiceManagerStateMachine owner) {
		this.owner = owner;
		this.state = ServiceRecordState.UNINITIALIZED;
		// One recipient per record serves every link and unlink, since unlinkToDeath must get the
		// same object given to linkToDeath.
		this.deathRecipient = new ServiceDeathRecipient(this);
	}

	public void attachBinder(IBinder binder) {
		this.binder = binder;
		this.state = ServiceRecordState.INITIALIZED;
		try {
			// linkToDeath throws RemoteException if the binder is already dead; here that becomes
			// an unchecked exception to the caller.
			binder.linkToDeath(deathRecipient, 0);
		} catch (RemoteException ex) {
			throw new RuntimeException(ex);

		}
	}

	public void teardown() {
		try {
			// A null binder gives a null interface, so shutdown throws and the catch below logs it
			// like any other failure.
			final ManagedServiceInterface serviceStub = ManagedServiceStub.asInterface(binder);
			serviceStub.shutdown();
		} catch (Exception ex) {
			Log.e("ServiceManager", "Exception in during tear down: serviceName=" + serviceName + ", serviceBinder=" + binder
					+ ", exception=" + ex);
		}
	}

	public void stopService() {
		Log.d("ServiceManager", "stopping " + this);
		owner.context.stopService(buildIntent());
	}

	private Intent buildIntent() {
		Intent intent = new Intent();
		intent.setComponent(componentName);
		// Every intent, for binding and for stopping, carries the manager's messenger binder as an
		// extra.
		ServiceManagerClient2.putBinderExtra(intent, owner.getMessenger().getBinder());
		return intent;
	}

	public void bind() {
		this.state = ServiceRecordState.INITIALIZING;
		Log.d("ServiceManager", "binding service " + this);
		connection = new ManagedServiceConnection(this);

		boolean success;
		// From API 18 the bind is made as the owner user; older releases use the plain bind call.
		if (Build.VERSION.SDK_INT >= 18) {
			success = owner.context.bindServiceAsUser(buildIntent(), connection, Context.BIND_AUTO_CREATE, UserHandle.OWNER);
		} else {
			success = owner.context.bindService(buildIntent(), connection, Context.BIND_AUTO_CREATE);
		}
		if (success) {
			// findPid throws when the service is not in the running list, so the timeout below is
			// armed only once a pid is stored.
			findPid();
			owner.sendMessageDelayed(MSG_SERVICE_INIT_TIMED_OUT, this, ServiceManagerStateMachine.DEFAULT_INIT_TIMEOUT);
		} else {
			// A failed bind is reported as a message rather than thrown, so InitializingState
			// aborts through its usual path.
			owner.sendMessage(MSG_SERVICE_BIND_FAILED, this);
		}
	}

	@Override
	public String toString() {
		// componentName must be set before this is logged, since it is dereferenced here.
		return String.format("Service {name=%s, class=%s, state=%s, serviceBinder=%s}", serviceName, componentName.getClassName(),
				state.toString(), binder != null ? "available" : "null");
	}

	public void killProcess() {
		try {
			Log.w("ServiceManager", "Killing service : " + componentName + " pid:" + pid);

			// The own process is never passed to killPids; it is ended with Process.killProcess
			// instead.
			if (pid != Process.myPid()) {
				int[] pids = new int[1];
				pids[0] = pid;
				ActivityManagerNative.getDefault().killPids(pids, null, true);
			} else {
				Log.w("ServiceManager", "The service pid is the same as ours - lets kill ourselves !");
				Process.killProcess(Process.myPid());
			}
		} catch (RemoteException ex) {
			Log.w("ServiceManager", "Failed killing : " + this.componentName);
		}

	}

	private void findPid() {
		try {
			// Searches the activity manager's running-services list for this component; the first
			// matching entry supplies the pid.
			List<ActivityManager.RunningServiceInfo> res = ActivityManagerNative.getDefault().getServices(
					400, 0);
			Log.d("ServiceManager", "Looking for service :" + componentName + " in order to find its pid.");
			for (ActivityManager.RunningServiceInfo rsi : res) {
				if (rsi.service.equals(componentName)) {
					pid = rsi.pid;
					Log.d("ServiceManager", "Found for service :" + componentName + " pid: " + pid);
					return;
				}
			}

			Log.w("ServiceManager", "Haven't found pid for: " + componentName + "!");
		} catch (RemoteException ex) {
			ex.printStackTrace();
			Log.w("ServiceManager",
					"Failed getting pid for : " + this.componentName + " error:" + ex.getMessage() + " see printed stacktrace.");
		}
		// Reached when no entry matched or the lookup threw; either way bind gets a
		// RuntimeException.
		throw new RuntimeException("Failed getting pid for service:" + this.componentName);
	}

	public void disconnectAll() {
		disconnect(true, true);
	}

	public void disconnect(boolean unbindService, boolean unlinkBinder) {
		// The recipient linked in attachBinder is unlinked; nulling binder makes a repeat call
		// skip this block.
		if (unlinkBinder && binder != null) {
			binder.unlinkToDeath(deathRecipient, 0);
			binder = null;
		}

		// connection is nulled after unbinding, so a repeat call does not unbind a second time.
		if (unbindService && connection != null) {
			Log.d("ServiceManager", "unbinding " + this);
			owner.context.unbindService(connection);
			connection = null;
		}
	}
}
