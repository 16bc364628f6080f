/*
 * Binder interface with one call that turns a window on or off.
 */
package com.taldevo.session.monitor.input;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IWindowController extends IInterface {
    public abstract void setWindowEnabled(boolean enabled) throws RemoteException;
}
