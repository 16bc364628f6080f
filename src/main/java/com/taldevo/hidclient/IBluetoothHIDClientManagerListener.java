/*
 * Defines the callbacks the HID client service reports through, with the same Stub and Proxy split
 * as the manager interface: the client subclasses Stub and passes it to registerListener, and the
 * service talks to it through a Proxy. The four methods map to offsets 0 to 3 from
 * FIRST_CALL_TRANSACTION in declaration order.
 */
package com.taldevo.hidclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the HID client service.
 */
public interface IBluetoothHIDClientManagerListener extends IInterface {

    void onStarted() throws RemoteException;

    void onStopped(int reason) throws RemoteException;

    void onConnected() throws RemoteException;

    void onDisconnected(int reason) throws RemoteException;

    abstract class Stub extends Binder implements IBluetoothHIDClientManagerListener {
        static final String DESCRIPTOR = "com.taldevo.hidclient.IBluetoothHIDClientManagerListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBluetoothHIDClientManagerListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Returns the callback object directly when it lives in this process, so events then
            // arrive as plain method calls.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBluetoothHIDClientManagerListener ? (IBluetoothHIDClientManagerListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes beyond offset 3, or below the first call code, are passed on to Binder.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    onStarted();
                    break;
                case 1:
                    // onStarted and onConnected also arrive with an int from the proxy, which
                    // stays unread, because only the stop and disconnect cases read a reason.
                    onStopped(data.readInt());
                    break;
                case 2:
                    onConnected();
                    break;
                // Only offset 3 reaches here after the range check.
                default:
                    onDisconnected(data.readInt());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        static class Proxy implements IBluetoothHIDClientManagerListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Every call writes a reason int after the token, even the callbacks without one,
             * which pass 0; the stub reads it only for onStopped and onDisconnected. For example,
             * onDisconnected(5) sends code FIRST_CALL_TRANSACTION + 3 with 5 in the parcel.
             */
            private void call(int index, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(reason);
                    remote.transact(FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    // The call waits for the listener to finish, and a failure it recorded is
                    // rethrown here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStarted() throws RemoteException {
                call(0, 0);
            }

            @Override
            public void onStopped(int reason) throws RemoteException {
                call(1, reason);
            }

            @Override
            public void onConnected() throws RemoteException {
                call(2, 0);
            }

            @Override
            public void onDisconnected(int reason) throws RemoteException {
                call(3, reason);
            }
        }
    }
}
