/*
 * Binder interface for the auto-connect service. DemoAutoConnectStub implements the receiving side
 * and DemoAutoConnectProxy the calling side.
 */
package com.taldevo.session.widock;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDemoAutoConnect extends IInterface {

    void start() throws RemoteException;
    void registerListener(IDemoAutoConnectListener listener) throws RemoteException;
    void stop() throws RemoteException;

}
