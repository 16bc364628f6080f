/*
 * Callbacks through which a listener reports its progress: listen readiness with the device info,
 * group formation, connection, inactivity and NetworkInfo state changes.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.NetworkInfo;

public interface ConnectionCallbacks {
    void onConnected(PeerConnection peerConnection);

    void onStateInactive();

    void onListenReady(DeviceInfo deviceInfo);

    void onGroupFormationStarted();

    void onStateChanged(NetworkInfo.State state);
}
