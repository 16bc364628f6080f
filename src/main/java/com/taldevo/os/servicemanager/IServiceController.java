/*
 * Declares a remote binder interface with two calls: shutdown, and setting an integer state.
 */
package com.taldevo.os.servicemanager;

import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceController extends IInterface {
    void shutdown() throws RemoteException;

    void setState(int state) throws RemoteException;
}
