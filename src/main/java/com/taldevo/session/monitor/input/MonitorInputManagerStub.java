/*
 * Server side of IMonitorInputManager: an implementation extends this class, and onTransact
 * unpacks each incoming call in the order MonitorInputManagerProxy writes it, invokes the matching
 * method on this object, and writes an exception-free reply. asInterface lets a caller use the
 * same interface whether the binder lives in its own process or another.
 */
package com.taldevo.session.monitor.input;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.taldevo.core.state.PeerInfo;

public abstract class MonitorInputManagerStub extends Binder implements IMonitorInputManager {
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION shared with the proxy; the value, not the
     * declaration order, identifies a call, so createSession is +4 though listed last.
     */
    static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setPeerInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_removePeer = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_setOverlayRect = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_setInputAllowed = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_setInputLocked = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_createSession = (IBinder.FIRST_CALL_TRANSACTION + 4);
    /**
     * Must match the string the proxies send as their interface token.
     */
    private static final String DESCRIPTOR = "com.taldevo.session.monitor.input.IMonitorInputManager";

    public MonitorInputManagerStub() {
        // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
        // returns it and asInterface can skip the proxy.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null; a binder whose local interface is found is cast and used directly
     * with no parceling; any other binder is wrapped in a new proxy on each call.
     */
    public static IMonitorInputManager asInterface(IBinder obj) {
        if (obj == null) return null;
        IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
        if (iface != null && iface instanceof IMonitorInputManager) return (IMonitorInputManager) iface;
        else return new MonitorInputManagerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_start:
                // Reads the caller's token and throws SecurityException if it differs from
                // DESCRIPTOR, before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                this.start();
                reply.writeNoException();
                return true;
            case TRANSACTION_stop:
                data.enforceInterface(DESCRIPTOR);
                this.stop();
                reply.writeNoException();
                return true;
            case TRANSACTION_setPeerInfo:
                data.enforceInterface(DESCRIPTOR);
                PeerInfo _peerInfo = null;
                // A 0 marker leaves the argument null; any nonzero value means the parcelable's
                // fields follow.
                if (data.readInt() != 0) {
                    _peerInfo = PeerInfo.CREATOR.createFromParcel(data);
                }
                this.setPeerInfo(_peerInfo);
                reply.writeNoException();
                return true;
            case TRANSACTION_removePeer:
                data.enforceInterface(DESCRIPTOR);
                com.taldevo.utils.PeerId _peerId = null;
                if (data.readInt() != 0) {
                    _peerId = com.taldevo.utils.PeerId.CREATOR.createFromParcel(data);
                }
                this.removePeer(_peerId);
                reply.writeNoException();
                return true;
            case TRANSACTION_createSession:
                data.enforceInterface(DESCRIPTOR);
                com.taldevo.utils.PeerId _peerId2 = null;
                if (data.readInt() != 0) {
                    _peerId2 = com.taldevo.utils.PeerId.CREATOR.createFromParcel(data);
                }
                // The callback binder is read after the peer id, matching the proxy's write order.
                IBinder _iface = data.readStrongBinder();
                IBinder _ret = this.createSession(_peerId2, _iface);
                // The no-exception marker goes before the returned binder, because the proxy calls
                // readException and then readStrongBinder.
                reply.writeNoException();
                reply.writeStrongBinder(_ret);
                return true;
            case TRANSACTION_setOverlayRect:
                data.enforceInterface(DESCRIPTOR);
                com.taldevo.utils.PeerId _peerId3 = null;
                if (data.readInt() != 0) {
                    _peerId3 = com.taldevo.utils.PeerId.CREATOR.createFromParcel(data);
                }
                Rect _rect = null;
                // The second marker is read after the peer id fields, so a missing peer id still
                // leaves the rect marker next.
                if (data.readInt() != 0) {
                    _rect = Rect.CREATOR.createFromParcel(data);
                }
                this.setOverlayRect(_peerId3, _rect);
                reply.writeNoException();
                return true;
            case TRANSACTION_setInputAllowed:
                data.enforceInterface(DESCRIPTOR);
                com.taldevo.utils.PeerId _peerId4 = null;
                if (data.readInt() != 0) {
                    _peerId4 = com.taldevo.utils.PeerId.CREATOR.createFromParcel(data);
                }
                // Any nonzero int becomes true.
                boolean _allowed = data.readInt() != 0;
                this.setInputAllowed(_peerId4, _allowed);
                reply.writeNoException();
                return true;
            case TRANSACTION_setInputLocked:
                data.enforceInterface(DESCRIPTOR);
                com.taldevo.utils.PeerId _peerId5 = null;
                if (data.readInt() != 0) {
                    _peerId5 = com.taldevo.utils.PeerId.CREATOR.createFromParcel(data);
                }
                boolean _locked = data.readInt() != 0;
                this.setInputLocked(_peerId5, _locked);
                reply.writeNoException();
                return true;
        }
        // Codes not matched above go to Binder.onTransact, which handles the framework's standard
        // codes and returns false for others.
        return super.onTransact(code, data, reply, flags);
    }
}
