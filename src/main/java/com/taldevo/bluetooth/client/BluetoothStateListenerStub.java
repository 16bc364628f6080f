/*
 * Receiving side of the listener calls: subclasses implement the four callbacks, and onTransact
 * turns each incoming Parcel back into a call. onTransact reads the arguments in exactly the order
 * BluetoothStateListenerProxy wrote them and then writes the no-exception marker its readException
 * expects. asInterface picks the path for callers. A binder from this process yields the listener
 * object itself, so calls skip parceling. Any other binder gets wrapped in a proxy. The
 * transaction codes and descriptor are the contract both sides share.
 */
package com.taldevo.bluetooth.client;

import com.taldevo.bluetooth.api.BluetoothState;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

public abstract class BluetoothStateListenerStub extends android.os.Binder
    implements IBluetoothStateListener {
    /**
     * Identity of the interface. The constructor attaches it, and incoming calls are checked
     * against it.
     */
    private static final String DESCRIPTOR = "com.taldevo.bluetooth.client.IBluetoothStateListenerBinder";

    /**
     * Codes are numbered from FIRST_CALL_TRANSACTION, 0 to 3. The proxy uses these same constants,
     * so a new callback needs both a new number and a new case.
     */
    static final int TRANSACTION_onBluetoothStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onBondStateChanged      = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onDeviceRemoved         = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onProfileStateChanged   = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

    public BluetoothStateListenerStub() {
        // Attaching makes queryLocalInterface on this binder return this object for callers in the
        // same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IBluetoothStateListener interface, generating
     * a proxy if needed.
     */
    public static IBluetoothStateListener asInterface(android.os.IBinder obj) {
        // A null binder gives a null listener rather than a proxy.
        if (obj == null) {
            return null;
        }
        // Returns a non-null value only for a binder attached in this process. The instanceof
        // check guards the cast.
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof IBluetoothStateListener) {
            return (IBluetoothStateListener) iin;
        }
        // Otherwise every call is parceled and sent through transact.
        return new BluetoothStateListenerProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws android.os.RemoteException {
        switch (code) {
            // Answers interface-descriptor queries with the descriptor itself.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onBluetoothStateChanged: {
                // Reads the token the proxy wrote first. A mismatch throws SecurityException
                // before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                BluetoothState _arg0;
                // A nonzero flag means the parcelable's fields follow. Zero means the proxy sent
                // null.
                if (0 != data.readInt()) {
                    _arg0 = BluetoothState.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onBluetoothStateChanged(_arg0);
                // Lets the proxy's readException return normally.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onBondStateChanged: {
                data.enforceInterface(DESCRIPTOR);
                SimpleBluetoothDevice _arg0;
                if (0 != data.readInt()) {
                    _arg0 = SimpleBluetoothDevice.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                int _arg1;
                _arg1 = data.readInt();
                int _arg2;
                _arg2 = data.readInt();
                this.onBondStateChanged(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onDeviceRemoved:
            {
                data.enforceInterface(DESCRIPTOR);
                SimpleBluetoothDevice _arg0;
                if (0 != data.readInt()) {
                    _arg0 = SimpleBluetoothDevice.CREATOR.createFromParcel(data);
                } else {

                    _arg0 = null;
                }
                this.onDeviceRemoved(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onProfileStateChanged: {
                data.enforceInterface(DESCRIPTOR);
                // Same null handling as the other cases, written by initializing to null first.
                SimpleBluetoothDevice _arg0 = null;
                if (0 != data.readInt()) {
                    _arg0 = SimpleBluetoothDevice.CREATOR.createFromParcel(data);
                }
                int _arg1 = data.readInt();
                int _arg2 = data.readInt();
                this.onProfileStateChanged(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            default: {
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
