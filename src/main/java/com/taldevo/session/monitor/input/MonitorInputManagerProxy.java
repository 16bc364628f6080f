/*
 * Client side of IMonitorInputManager: each method packs its arguments into a Parcel after the
 * interface token, makes a blocking transact call on the remote binder with the matching code from
 * MonitorInputManagerStub, and rethrows any exception the remote side reported. Argument order and
 * encoding mirror what MonitorInputManagerStub.onTransact reads, so both sides must change
 * together.
 */
package com.taldevo.session.monitor.input;

import android.graphics.Rect;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.taldevo.core.state.PeerInfo;
import com.taldevo.utils.PeerId;

class MonitorInputManagerProxy implements IMonitorInputManager {
    /**
     * Binder for the remote implementation; every call goes through it and asBinder returns it.
     */
    private IBinder remote;

    MonitorInputManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Must equal the stub's DESCRIPTOR, since the receiving side checks this token with
     * enforceInterface before reading arguments.
     */
    public String getDescriptor() {
        return "com.taldevo.session.monitor.input.IMonitorInputManager";
    }

    @Override
    public void start() throws RemoteException {
        // Both parcels come from the pool and are recycled in the finally block even when transact
        // or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            // Flag 0 makes this a two-way call that waits for the reply.
            remote.transact(MonitorInputManagerStub.TRANSACTION_start, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply; returns normally after
            // writeNoException.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            remote.transact(MonitorInputManagerStub.TRANSACTION_stop, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setPeerInfo(PeerInfo peerInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            // Nullable arguments use a marker int: 1 followed by the object's fields, or 0 alone.
            // For a null peerInfo the body after the token is just 0, and the stub passes null to
            // setPeerInfo.
            if (peerInfo != null) {
                data.writeInt(1);
                peerInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(MonitorInputManagerStub.TRANSACTION_setPeerInfo, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void removePeer(PeerId peerId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            if (peerId != null) {
                data.writeInt(1);
                peerId.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(MonitorInputManagerStub.TRANSACTION_removePeer, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder createSession(PeerId peerId, IBinder iWindowControllerBinder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            if (peerId != null) {
                data.writeInt(1);
                peerId.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The callback binder follows the peer id, the order in which the stub reads them; a
            // null binder is written and read back as null.
            data.writeStrongBinder(iWindowControllerBinder);
            remote.transact(MonitorInputManagerStub.TRANSACTION_createSession, data, reply, 0);
            reply.readException();
            // The returned binder is read only after readException, so a remote failure throws
            // instead of yielding a value.
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setOverlayRect(PeerId peerId, Rect rect) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            if (peerId != null) {
                data.writeInt(1);
                peerId.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Each nullable argument has its own marker. With a peer id and a null rect the data
            // is 1, the peer id fields, then 0.
            if (rect != null) {
                data.writeInt(1);
                rect.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(MonitorInputManagerStub.TRANSACTION_setOverlayRect, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setInputAllowed(PeerId peerId, boolean allowed) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            if (peerId != null) {
                data.writeInt(1);
                peerId.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The boolean travels as an int; the stub treats any nonzero value as true.
            data.writeInt(allowed ? 1 : 0);
            remote.transact(MonitorInputManagerStub.TRANSACTION_setInputAllowed, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setInputLocked(PeerId peerId, boolean locked) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            if (peerId != null) {
                data.writeInt(1);
                peerId.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeInt(locked ? 1 : 0);
            remote.transact(MonitorInputManagerStub.TRANSACTION_setInputLocked, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

}
