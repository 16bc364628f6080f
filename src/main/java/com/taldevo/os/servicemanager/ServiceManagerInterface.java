/*
 * Binder contract for looking up a service binder by its string name.
 */
package com.taldevo.os.servicemanager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceManagerInterface extends IInterface {
	IBinder getService(String name) throws RemoteException;
}
