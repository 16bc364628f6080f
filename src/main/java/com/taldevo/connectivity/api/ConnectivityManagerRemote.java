/*
 * Declares the remote interface of the connectivity manager: callback registration, discovery
 * control, peer connection, lifecycle and tethering, each able to throw RemoteException across the
 * Binder boundary.
 */
package com.taldevo.connectivity.api;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.taldevo.utils.PeerId;

public interface ConnectivityManagerRemote extends IInterface {
    IBinder getCallbackBinder() throws RemoteException;
    void registerCallback(IBinder binder) throws RemoteException;
    void unregisterCallback(IBinder binder) throws RemoteException;
    void setDiscoveryEnabled(boolean enabled) throws RemoteException;
    ConnectivityState getConnectivityState() throws RemoteException;
    void registerStateCallback(IBinder binder) throws RemoteException;
    /**
     * firstTime is passed along with the peer id; ConnectivityManagerStub sends it as a separate
     * int after the peer.
     */
    void connectToPeer(PeerId peerId, boolean firstTime) throws RemoteException;
    void initialize() throws RemoteException;
    void dispose() throws RemoteException;
    void startDiscovery() throws RemoteException;
    void stopDiscovery() throws RemoteException;
    void startTethering() throws RemoteException;
}
