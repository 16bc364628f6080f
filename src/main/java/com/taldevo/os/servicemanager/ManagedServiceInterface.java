package com.taldevo.os.servicemanager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract a managed service exposes: a request to shut down and a getter for a binder it
 * hands out.
 */
public interface ManagedServiceInterface extends IInterface {
	void shutdown() throws RemoteException;

	IBinder getBinder() throws RemoteException;
}
