package com.taldevo.connectivity.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.core.state.OnStateChangedListenerStub;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.os.servicemanager.ServiceManagerClient2;
import com.taldevo.utils.PeerId;

import java.util.List;

/**
 * Client of the connectivity service that another app of the product registers with the service
 * manager under CONNECTIVITY_MANAGER. Without that service every call is a no-op and the state
 * reads as IDLE.
 */
public class ConnectivityManager2 {
    private static final String TAG = "ConnectivityManager2";

    private final ConnectivityManagerRemote service;
    // State listener callbacks run on this looper's thread.
    private final Handler handler;
    private IBinder stateCallback;
    private IBinder peerCallback;

    public ConnectivityManager2(Context context) {
        this(context, Looper.getMainLooper());
    }

    public ConnectivityManager2(Context context, Looper looper) {
        handler = new Handler(looper);
        IBinder binder = ServiceManagerClient2.getInstance().getService(ServiceManagerClient2.CONNECTIVITY_MANAGER);
        service = ConnectivityManagerStub.asInterface(binder);
        if (service == null) {
            Log.e(TAG, "connectivity service is not registered");
        }
    }

    /**
     * Never null: without the service or its state this is an IDLE state with no active peer.
     */
    public ConnectivityState getConnectivityState() {
        ConnectivityState state = null;
        try {
            state = service != null ? service.getConnectivityState() : null;
        } catch (RemoteException e) {
            Log.e(TAG, "getConnectivityState failed", e);
        }
        return state != null ? state : new ConnectivityState(null, null, ConnectivityStatus.IDLE, null, 0);
    }

    public void registerStateListener(final OnStateChangedListener listener) {
        stateCallback = new OnStateChangedListenerStub() {
            @Override
            public void onPeersChanged(final List<PeerInfo> peers, final String action, final Bundle extras) {
                handler.post(() -> {
                    try {
                        listener.onPeersChanged(peers, action, extras);
                    } catch (RemoteException e) {
                        Log.e(TAG, "state listener failed", e);
                    }
                });
            }

            @Override
            public void onServiceStateChanged(final Bundle state, final String action, final Bundle extras) {
                handler.post(() -> {
                    try {
                        listener.onServiceStateChanged(state, action, extras);
                    } catch (RemoteException e) {
                        Log.e(TAG, "state listener failed", e);
                    }
                });
            }
        };
        call("registerStateCallback", () -> service.registerStateCallback(stateCallback));
    }

    public void registerPeerListener(ConnectivityServiceListener listener) {
        peerCallback = listener.asBinder();
        call("registerCallback", () -> service.registerCallback(peerCallback));
    }

    /**
     * Starts the service and its discovery.
     */
    public void start() {
        call("initialize", () -> service.initialize());
        call("startDiscovery", () -> service.startDiscovery());
    }

    public void stopManager() {
        call("stopDiscovery", () -> service.stopDiscovery());
    }

    public void connectToPeer(final PeerId peerId) {
        call("connectToPeer", () -> service.connectToPeer(peerId, true));
    }

    /**
     * Drops this client's callbacks and lets the service release what initialize set up.
     */
    public void releaseResources() {
        for (IBinder callback : new IBinder[] {stateCallback, peerCallback}) {
            if (callback != null) {
                call("unregisterCallback", () -> service.unregisterCallback(callback));
            }
        }
        call("dispose", () -> service.dispose());
        stateCallback = null;
        peerCallback = null;
    }

    private interface RemoteCall {
        void run() throws RemoteException;
    }

    /**
     * A missing service makes the call a no-op; a remote failure is logged.
     */
    private void call(String name, RemoteCall remoteCall) {
        if (service == null) {
            return;
        }
        try {
            remoteCall.run();
        } catch (RemoteException e) {
            Log.e(TAG, name + " failed", e);
        }
    }
}
