/*
 * Callbacks for adapter state, device removal, bond changes and profile changes. They are
 * implemented locally by stub subclasses and remotely through the proxy, so every method declares
 * RemoteException.
 */
package com.taldevo.bluetooth.client;

import com.taldevo.bluetooth.api.BluetoothState;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

public interface IBluetoothStateListener extends android.os.IInterface {
    void onBluetoothStateChanged(BluetoothState state) throws android.os.RemoteException;
    void onDeviceRemoved(SimpleBluetoothDevice device) throws android.os.RemoteException;
    void onBondStateChanged(SimpleBluetoothDevice device, int state, int oldState)
            throws android.os.RemoteException;
    void onProfileStateChanged(SimpleBluetoothDevice device, int profile, int state)
            throws android.os.RemoteException;

}
