/*
 * Discovery callback that feeds incoming discovery traffic into the netcast state machine,
 * wrapping each message with its sender's address in a PeerMessage.
 */
package com.taldevo.core.connectivity.listeners;

import com.taldevo.connectivity.api.discovery.DiscoveryCallback;
import com.taldevo.connectivity.api.discovery.DiscoveryMessage;

import java.net.InetAddress;

class ControllerListener implements DiscoveryCallback {
    final NetcastController controller;

    ControllerListener(NetcastController netcastController) {
        this.controller = netcastController;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onSourceMessage(DiscoveryMessage discoveryMessage, InetAddress address) {
        // Source messages go in as message 15; the PeerMessage later reaches sendPublishResponse,
        // which reads the reply address and port from it.
        this.controller.stateMachine.sendMessage(15, new PeerMessage(discoveryMessage, address));
    }

    @Override
    public void onSinkMessage(DiscoveryMessage discoveryMessage, InetAddress address) {
    }

    @Override
    public void onInviteMessage(DiscoveryMessage discoveryMessage, InetAddress address) {
        // Invite messages go in as message 16; createConnection reads device_id and rtsp_port from
        // this payload.
        this.controller.stateMachine.sendMessage(16, new PeerMessage(discoveryMessage, address));
    }
}
