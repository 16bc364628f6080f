/*
 * Commands that start and stop listening and publishing, drop a connection and supply a PIN of a
 * given digit count.
 */
package com.taldevo.core.connectivity.listeners;

public interface ListenerEvents {
    String getPin(int numDigits);

    void stopPublish();

    void disconnect(PeerConnection peerConnection);

    void startPublish();

    void stopListening();

    void startListening(ConnectionCallbacks connectionCallbacks);
}
