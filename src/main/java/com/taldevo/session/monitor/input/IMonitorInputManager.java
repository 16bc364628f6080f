/*
 * Binder interface through which the monitor manages input for each peer: starting and stopping,
 * peer registration and removal, overlay bounds, and whether input is allowed or locked.
 * MonitorInputManagerStub.asInterface yields either the local implementation or a proxy that
 * marshals each call.
 */
package com.taldevo.session.monitor.input;

import android.graphics.Rect;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.taldevo.core.state.PeerInfo;

public abstract interface IMonitorInputManager extends IInterface {
    public abstract void start() throws RemoteException;

    public abstract void stop() throws RemoteException;

    public abstract void setPeerInfo(PeerInfo info) throws RemoteException;

    public abstract void removePeer(com.taldevo.utils.PeerId id) throws RemoteException;

    public abstract IBinder createSession(com.taldevo.utils.PeerId id, IBinder callback) throws RemoteException;

    public abstract void setOverlayRect(com.taldevo.utils.PeerId id, Rect rect) throws RemoteException;

    public abstract void setInputAllowed(com.taldevo.utils.PeerId id, boolean allowed) throws RemoteException;

    public abstract void setInputLocked(com.taldevo.utils.PeerId id, boolean locked) throws RemoteException;
}
