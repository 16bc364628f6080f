package com.taldevo.core.connectivity.listeners;

public class NullListener implements ListenerEvents {
    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public void setCallback(ConnectionCallbacks callback) {
    }

    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public void onStop() {
    }

    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public void onReset() {
    }

    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public void onClosed() {
    }

    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public void onPeerConnection(PeerConnection connection) {
    }

    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public String getPin(int retryNum) {
        return "0000";
    }
}
