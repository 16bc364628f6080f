/*
 * RMI entry points for connect requests; both overloads post to the manager's handler so
 * handleConnection runs on that handler's thread rather than the RMI caller's.
 */
package com.taldevo.core.connectivity.adapters;

import com.google.code.gsonrmi.annotations.RMI;

class RmiConnectCallbacks {
        final RmiConnectionManager owner;

        RmiConnectCallbacks(RmiConnectionManager owner) {
            this.owner = owner;
        }

        @RMI
        public void connect(String peerId) {
            owner.handler.post(new ConnectPeerRunnable(this, peerId));
        }

        @RMI
        public void connect(String peerId, String remoteIp, int rtspPort, boolean isSource) {
            owner.handler.post(new ConnectWithDetailsRunnable(this, peerId, remoteIp, rtspPort, isSource));
        }
    }
