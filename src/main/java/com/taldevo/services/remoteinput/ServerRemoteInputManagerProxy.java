/*
 * Client-side Binder proxy that forwards connectPeer and disconnectPeer to a remote IBinder as
 * transactions. Each call packs an interface token and an optional PeerId into a fresh Parcel,
 * calls transact synchronously with flags 0, and then reads the reply. Both parcels are recycled
 * in finally, so they return to the pool even if transact throws.
 */
package com.taldevo.services.remoteinput;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.taldevo.utils.PeerId;

class ServerRemoteInputManagerProxy implements ServerRemoteInputManager {
    private IBinder remote;

    ServerRemoteInputManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "com.taldevo.services.remoteinput.IServerRemoteInputManager";
    }

    @Override
    public void connectPeer(PeerId peerId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.taldevo.services.remoteinput.IServerRemoteInputManager");
            // A leading int marks presence: 1 followed by the PeerId fields, or 0 alone for null,
            // so the reading side can tell the two cases apart.
            if (peerId != null) {
                _data.writeInt(1);
                peerId.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            this.remote.transact(ServerRemoteInputManagerStub.TRANSACTION_CONNECT_PEER, _data, _reply, 0);
            // readException rethrows on the caller's thread any exception the remote method wrote
            // into the reply, turning remote failures into local ones.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void disconnectPeer(PeerId peerId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.taldevo.services.remoteinput.IServerRemoteInputManager");
            if (peerId!=null) {
                _data.writeInt(1);
                peerId.writeToParcel(_data, 0);
            }
            else {
                _data.writeInt(0);
            }
            // Same layout as connectPeer; only the transaction code differs.
            this.remote.transact(ServerRemoteInputManagerStub.TRANSACTION_DISCONNECT_PEER, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
