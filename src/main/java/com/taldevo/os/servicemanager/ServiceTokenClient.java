/*
 * Takes and releases the manager's foreground lock for one holder, identified by a private Binder
 * token sent under "token" in every lock message. Both calls are one-way sends through the given
 * ServiceManagerClient2. Releasing sends the same token that acquiring did, because the token is
 * fixed at construction.
 */
package com.taldevo.os.servicemanager;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.taldevo.utils.BundleBinders;

public class ServiceTokenClient {
	final ServiceManagerClient2 client;
	private IBinder token;

	public ServiceTokenClient(ServiceManagerClient2 c) {
		this.client = c;
		// A fresh Binder per client; its identity names this client in lock messages.
		token = new Binder();
	}

	public void acquireForegroundLock() {
		client.sendTyped(ServiceManagerClient2.MSG_ACQUIRE_FOREGROUND_LOCK, getTokenBundle());
	}

	public void releaseForegroundLock() {
		client.recreateInstance();
		client.sendTyped(ServiceManagerClient2.MSG_RELEASE_FOREGROUND_LOCK, getTokenBundle());
	}

	private Bundle getTokenBundle() {
		Bundle ex = new Bundle();
		BundleBinders.putBinder(ex, "token", getToken());
		return ex;
	}

	/**
	 * Both lock messages read the token through this method, so a subclass overriding it changes
	 * what identifies the holder.
	 */
	protected IBinder getToken() {
		return token;
	}
}
