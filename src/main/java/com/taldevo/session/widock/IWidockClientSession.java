/*
 * Binder interface for a client session. WidockClientSessionStub implements the receiving side and
 * WidockClientSessionProxy the calling side.
 */
package com.taldevo.session.widock;

import android.os.IInterface;
import android.os.RemoteException;

public interface IWidockClientSession extends IInterface {
    void stopSession() throws RemoteException;

    RemoteSinkInfo getSinkInfo() throws RemoteException;

    boolean isSessionActive() throws RemoteException;
}
