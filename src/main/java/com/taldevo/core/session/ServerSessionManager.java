/*
 * Binder interface with two remote calls, start and stop, each able to fail with RemoteException.
 */
package com.taldevo.core.session;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServerSessionManager extends IInterface {

    void start() throws RemoteException;

    void stop() throws RemoteException;
}
