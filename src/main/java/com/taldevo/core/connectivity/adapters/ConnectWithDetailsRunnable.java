/*
 * Handler task posted by the detailed RMI connect call; it hands the id, address, RTSP port and
 * source flag to RmiConnectionManager.handleConnection unchanged, so that work runs on the
 * handler's thread. A port of 0 or less still falls back to the default.
 */
package com.taldevo.core.connectivity.adapters;

class ConnectWithDetailsRunnable implements Runnable {

        final RmiConnectCallbacks owner;
        final String connectionId;
        final String ip;
        final int rtspPort;
        final boolean isSource;

        ConnectWithDetailsRunnable(RmiConnectCallbacks owner, String connectionId, String ip, int rtspPort, boolean isSource) {
            this.owner = owner;
            this.connectionId = connectionId;
            this.ip = ip;
            this.rtspPort = rtspPort;
            this.isSource = isSource;
        }

        @Override
        public void run() {
            this.owner.owner.handleConnection(connectionId, ip, rtspPort, isSource);
        }
    }
