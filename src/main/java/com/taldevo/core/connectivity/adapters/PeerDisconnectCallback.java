/*
 * Per-peer RMI service through which the remote side ends its connection; RmiConnectionManager
 * registers one for each connected peer under the protocol name plus the peer's unique id and
 * removes it in disconnect.
 */
package com.taldevo.core.connectivity.adapters;

import android.util.Log;

import com.google.code.gsonrmi.annotations.RMI;
import com.taldevo.utils.PeerId;

 class PeerDisconnectCallback {
    final RmiConnectionManager owner;
    final PeerId peerId;

    PeerDisconnectCallback(RmiConnectionManager owner, PeerId peerId) {
        this.owner = owner;
        this.peerId = peerId;
    }

    @RMI
    public void disconnect() {
        Log.d("RmiConnectionManager", "Received disconnect using rmi from peer " + peerId);
        owner.disconnect(peerId);
    }
}
