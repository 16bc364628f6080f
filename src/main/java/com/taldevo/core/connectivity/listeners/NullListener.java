/*
 * ListenerEvents implementation whose listen, publish and disconnect calls do nothing.
 */
package com.taldevo.core.connectivity.listeners;

public class NullListener implements ListenerEvents {
    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public void startListening(ConnectionCallbacks callback) {
    }

    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public void stopListening() {
    }

    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public void startPublish() {
    }

    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public void stopPublish() {
    }

    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public void disconnect(PeerConnection connection) {
    }

    @Override // com.taldevo.core.connectivity.listeners.ListenerEvents
    public String getPin(int numDigits) {
        // Returns the same four-digit string whatever digit count is asked for.
        return "0000";
    }
}
