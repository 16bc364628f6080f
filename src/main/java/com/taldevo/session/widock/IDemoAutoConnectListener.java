/*
 * Binder callback interface for connect and disconnect notices, received by
 * DemoAutoConnectListenerStub subclasses.
 */
package com.taldevo.session.widock;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDemoAutoConnectListener extends IInterface {

    void onConnected() throws RemoteException;
    void onDisconnected() throws RemoteException;
}
