package com.taldevo.core.connectivity.listeners;

import android.net.NetworkInfo;

public interface ConnectionCallbacks {
    void onConnected(PeerConnection peerConnection);

    void onDisconnected();

    void onListenReady(DeviceInfo deviceInfo);

    void onReady();

    void onStateChanged(NetworkInfo.State state);
}
