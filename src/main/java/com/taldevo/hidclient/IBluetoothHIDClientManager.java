/*
 * Defines the HID client control calls and their binder plumbing: Stub.asInterface hands out
 * either the service's own object, when it lives in the caller's process, or a Proxy that marshals
 * each call. Proxy and Stub share one numbering, the method's index in declaration order plus
 * FIRST_CALL_TRANSACTION, and one argument layout. The service subclasses Stub, whose onTransact
 * unpacks each incoming parcel and dispatches to the matching method. Reordering the methods or
 * the indices on either side would route calls to the wrong method.
 */
package com.taldevo.hidclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the HID client service: this device acts as a Bluetooth HID device towards
 * a host.
 */
public interface IBluetoothHIDClientManager extends IInterface {

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void connect(String address) throws RemoteException;

    void disconnect() throws RemoteException;

    void registerListener(IBluetoothHIDClientManagerListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IBluetoothHIDClientManager {
        static final String DESCRIPTOR = "com.taldevo.hidclient.IBluetoothHIDClientManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBluetoothHIDClientManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface finds the object only when it was attached under this descriptor
            // in this process, so local callers skip parcelling entirely.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBluetoothHIDClientManager ? (IBluetoothHIDClientManager) local : new Proxy(binder);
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
            // Only offsets 0 to 4 belong to this interface; any other code, including the system
            // ones, falls to Binder's own handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 4) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose token is not this descriptor before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    start();
                    break;
                case 1:
                    stop();
                    break;
                case 2:
                    connect(data.readString());
                    break;
                case 3:
                    disconnect();
                    break;
                // The range check leaves only offset 4 here. A null binder becomes a null listener
                // through asInterface.
                default:
                    registerListener(IBluetoothHIDClientManagerListener.Stub.asInterface(data.readStrongBinder()));
                    break;
            }
            reply.writeNoException();
            return true;
        }

        static class Proxy implements IBluetoothHIDClientManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Only connect (index 2) carries a string and only registerListener (index 4) a
             * binder; the other indices send the token alone, matching what onTransact reads. For
             * example, connect uses code FIRST_CALL_TRANSACTION + 2, which is 3.
             */
            private void call(int index, String address, IInterface listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (index == 2) {
                        data.writeString(address);
                    } else if (index == 4) {
                        data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    }
                    remote.transact(FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                call(0, null, null);
            }

            @Override
            public void stop() throws RemoteException {
                call(1, null, null);
            }

            @Override
            public void connect(String address) throws RemoteException {
                call(2, address, null);
            }

            @Override
            public void disconnect() throws RemoteException {
                call(3, null, null);
            }

            @Override
            public void registerListener(IBluetoothHIDClientManagerListener listener) throws RemoteException {
                call(4, null, listener);
            }
        }
    }
}
