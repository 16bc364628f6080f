/*
 * Server side of IWindowController: an implementation extends this class, onTransact checks the
 * interface token, reads the flag and calls setWindowEnabled, and asInterface returns either the
 * local object or a proxy.
 */
package com.taldevo.session.monitor.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class WindowControllerStub extends Binder implements IWindowController {
    /**
     * Shared with WindowControllerProxy, which sends this code.
     */
    static final int TRANSACTION_setWindowEnabled = (IBinder.FIRST_CALL_TRANSACTION + 0);
    private static final String DESCRIPTOR = "com.taldevo.session.monitor.input.IWindowController";

    public WindowControllerStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IWindowController asInterface(IBinder obj) {
        // A null binder yields null rather than a proxy.
        if (obj == null) return null;
        IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
        if (iface != null && iface instanceof IWindowController) return (IWindowController) iface;
        else return new WindowControllerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // The descriptor query is answered without checking a token.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_setWindowEnabled:
                data.enforceInterface(DESCRIPTOR);
                // Any nonzero int enables the window; 0 disables it.
                boolean enabled = (0 != data.readInt());
                this.setWindowEnabled(enabled);
                reply.writeNoException();
                return true;
        }
        // Unknown codes fall back to Binder.onTransact.
        return super.onTransact(code, data, reply, flags);
    }
}
