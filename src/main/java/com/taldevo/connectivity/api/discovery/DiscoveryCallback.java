package com.taldevo.connectivity.api.discovery;

import java.net.InetAddress;

/**
 * Callback interface for the discovery module. Clients can implement this interface to listen to
 * discovery related events.
 */
public interface DiscoveryCallback {
    /**
     * Called on the listener's worker thread before its first receive.
     */
    void onStarted();

    /**
     * address is the datagram's sender and is never null here.
     */
    void onSourceMessage(DiscoveryMessage discoveryMessage, InetAddress address);

    void onSinkMessage(DiscoveryMessage discoveryMessage, InetAddress address);

    void onInviteMessage(DiscoveryMessage discoveryMessage, InetAddress address);

}
