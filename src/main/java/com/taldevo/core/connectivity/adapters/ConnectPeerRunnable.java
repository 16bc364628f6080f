/*
 * Handler task that connects a peer known only by id; the null address, port 0 and false role make
 * handleConnection mark it a sink on the default RTSP port.
 */
package com.taldevo.core.connectivity.adapters;

class ConnectPeerRunnable implements Runnable {

        final RmiConnectCallbacks owner;
        final String connectionId;

        ConnectPeerRunnable(RmiConnectCallbacks owner, String connectionId) {
            this.owner = owner;
            this.connectionId = connectionId;
        }

        @Override
        public void run() {
            this.owner.owner.handleConnection(connectionId, null, 0, false);
        }
    }
