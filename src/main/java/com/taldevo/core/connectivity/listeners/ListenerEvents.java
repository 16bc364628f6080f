package com.taldevo.core.connectivity.listeners;

public interface ListenerEvents {
    String getPin(int i);

    void onClosed();

    void onPeerConnection(PeerConnection peerConnection);

    void onReset();

    void onStop();

    void setCallback(ConnectionCallbacks connectionCallbacks);
}
