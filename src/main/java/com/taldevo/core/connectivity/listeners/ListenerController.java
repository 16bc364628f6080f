package com.taldevo.core.connectivity.listeners;

import android.content.Context;

import com.taldevo.core.connectivity.approxy.ApProxyState;

public interface ListenerController {
    void broadcastConnection(PeerConnection peerConnection);

    void createConnection(Object obj);

    void init(Context context);

    void sendPublishResponse(Object obj);

    void setApProxyState(ApProxyState apProxyState);

    void setName(String str);

    void startProtocol(int i);

    void stopProtocol();

    void tearDown();
}
