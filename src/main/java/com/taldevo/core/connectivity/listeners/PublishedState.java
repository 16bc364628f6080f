/*
 * State that waits for a peer connection (message 9) and either moves to the connected state or
 * disconnects the peer.
 */
package com.taldevo.core.connectivity.listeners;

import android.os.Message;

import com.android.internal.util.State;

class PublishedState extends State {
    final WifiP2pListener owner;

    PublishedState(WifiP2pListener wifiP2pListener) {
        this.owner = wifiP2pListener;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            case 9:
                this.owner.peerConnection = (PeerConnection) message.obj;
                // A null payload comes from onPeerConnected when no connection could be built; the
                // peer is disconnected and the state stays as is, with null left in
                // peerConnection.
                if (this.owner.peerConnection == null) {
                    this.owner.p2pAdapter.disconnect(new PublishedDisconnectCallback(this));
                } else {
                    this.owner.transitionTo(this.owner.connectedState);
                }
                return true;
            default:
                return false;
        }
    }
}
