/*
 * Operations the netcast state machine drives on its controller: setup and teardown, naming, AP
 * proxy state, starting and stopping the discovery protocol, answering publish messages, and
 * creating and broadcasting connections.
 */
package com.taldevo.core.connectivity.listeners;

import android.content.Context;

import com.taldevo.core.connectivity.approxy.ApProxyState;

public interface ListenerController {
    void broadcastConnection(PeerConnection peerConnection);

    void createConnection(Object peerObject);

    void init(Context context);

    void sendPublishResponse(Object peerObject);

    void setApProxyState(ApProxyState apProxyState);

    void setName(String newName);

    void startProtocol(int port);

    void stopProtocol();

    void tearDown();
}
