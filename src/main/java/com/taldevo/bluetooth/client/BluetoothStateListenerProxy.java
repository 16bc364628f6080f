/*
 * Sends each listener callback to a listener living behind an IBinder. Every method packs its
 * arguments into a pooled Parcel in a fixed order: the descriptor token first, then a 1/0 presence
 * flag before each parcelable, then the ints. It then calls transact with the matching code from
 * BluetoothStateListenerStub and rethrows any exception reported in the reply. The order of writes
 * must match the order in which the stub's onTransact reads them.
 */
package com.taldevo.bluetooth.client;

import com.taldevo.bluetooth.api.BluetoothState;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

class BluetoothStateListenerProxy implements IBluetoothStateListener {
    /**
     * Binder of the receiving listener. Every call transacts on it, and asBinder hands it back
     * unchanged.
     */
    private android.os.IBinder mRemote;

    BluetoothStateListenerProxy(android.os.IBinder remote) {
        mRemote = remote;
    }

    @Override
    public android.os.IBinder asBinder() {
        return mRemote;
    }

    /**
     * Must equal the token each method writes and the stub's DESCRIPTOR, because the receiving
     * side checks the token before reading any argument.
     */
    public java.lang.String getInterfaceDescriptor() {
        return "com.taldevo.bluetooth.client.IBluetoothStateListenerBinder";
    }


    @Override
    public void onBluetoothStateChanged(BluetoothState state) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            // The token goes first because the stub's enforceInterface consumes it before the
            // arguments.
            _data.writeInterfaceToken("com.taldevo.bluetooth.client.IBluetoothStateListenerBinder");
            // Presence flag: 1 followed by the object's own fields, or 0 alone for null. The stub
            // reads this int and creates the object only when it is nonzero.
            if ((state!=null)) {
                _data.writeInt(1);
                state.writeToParcel(_data, 0);
            }
            else {
                _data.writeInt(0);
            }
            // Flags 0 make this a two-way call, so it waits until the other side has run the
            // listener method and filled the reply.
            mRemote.transact(BluetoothStateListenerStub.TRANSACTION_onBluetoothStateChanged, _data, _reply, 0);
            // Rethrows on this side any exception recorded in the reply. After a normal return it
            // just consumes the no-exception marker.
            _reply.readException();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onBondStateChanged(SimpleBluetoothDevice device, int state, int oldState) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.taldevo.bluetooth.client.IBluetoothStateListenerBinder");
            if ((device!=null)) {
                _data.writeInt(1);
                device.writeToParcel(_data, 0);
            }
            else {
                _data.writeInt(0);
            }
            // The stub reads state and then oldState in this order, so swapping the writes would
            // silently swap the values. For example, bonding finished would arrive as BOND_BONDED,
            // BOND_BONDING.
            _data.writeInt(state);
            _data.writeInt(oldState);
            mRemote.transact(BluetoothStateListenerStub.TRANSACTION_onBondStateChanged, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onDeviceRemoved(SimpleBluetoothDevice device) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.taldevo.bluetooth.client.IBluetoothStateListenerBinder");
            if ((device!=null)) {
                _data.writeInt(1);
                device.writeToParcel(_data, 0);
            }
            else {
                _data.writeInt(0);
            }
            mRemote.transact(BluetoothStateListenerStub.TRANSACTION_onDeviceRemoved, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onProfileStateChanged(SimpleBluetoothDevice device, int profile, int state) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.taldevo.bluetooth.client.IBluetoothStateListenerBinder");
            if ((device!=null)) {
                _data.writeInt(1);
                device.writeToParcel(_data, 0);
            }
            else {
                _data.writeInt(0);
            }
            // Profile before state, matching the stub's _arg1 and _arg2.
            _data.writeInt(profile);
            _data.writeInt(state);
            mRemote.transact(BluetoothStateListenerStub.TRANSACTION_onProfileStateChanged, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
