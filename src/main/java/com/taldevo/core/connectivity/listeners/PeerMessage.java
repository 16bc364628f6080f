/*
 * Pairs a discovery message with the address it came from, so later handlers can read the payload
 * and reply to the sender.
 */
package com.taldevo.core.connectivity.listeners;

import com.taldevo.connectivity.api.discovery.DiscoveryMessage;

import java.net.InetAddress;

class PeerMessage {
    private InetAddress address;
    private DiscoveryMessage message;

    PeerMessage(DiscoveryMessage discoveryMessage, InetAddress inetAddress) {
        this.message = discoveryMessage;
        this.address = inetAddress;
    }

    DiscoveryMessage getMessage() {
        return this.message;
    }

    String getAddressString() {
        return this.address.toString().substring(1);
    }

    InetAddress getAddress() {
        return this.address;
    }
}
