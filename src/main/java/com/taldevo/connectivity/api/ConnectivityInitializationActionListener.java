/*
 * Binder callback interface reporting whether connectivity initialization succeeded or failed,
 * with a reason code and description on failure.
 */
package com.taldevo.connectivity.api;

import android.os.IInterface;
import android.os.RemoteException;

public interface ConnectivityInitializationActionListener extends IInterface {

    void onInitialized() throws RemoteException;

    void onInitializationFailed(int reason, String description) throws RemoteException;

}
