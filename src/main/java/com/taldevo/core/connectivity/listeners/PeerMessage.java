package com.taldevo.core.connectivity.listeners;

import com.taldevo.connectivity.api.discovery.DiscoveryMessage;

import java.net.InetAddress;

class PeerMessage {
    private InetAddress address;
    private DiscoveryMessage connection;

    PeerMessage(DiscoveryMessage discoveryMessage, InetAddress inetAddress) {
        this.connection = discoveryMessage;
        this.address = inetAddress;
    }

    DiscoveryMessage getConnection() {
        return this.connection;
    }

    String getAddressString() {
        return this.address.toString().substring(1);
    }

    InetAddress getAddress() {
        return this.address;
    }
}
