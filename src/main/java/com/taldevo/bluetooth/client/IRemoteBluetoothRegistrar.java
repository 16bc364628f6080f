/*
 * Hands a listener's binder to the remote bluetooth service.
 */
package com.taldevo.bluetooth.client;

public interface IRemoteBluetoothRegistrar extends android.os.IInterface {
    void registerBinder(android.os.IBinder binder) throws android.os.RemoteException;
}
