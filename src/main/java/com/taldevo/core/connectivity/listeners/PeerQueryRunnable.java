/*
 * Runs on the owner's background handler during ConnectingState. When new p2p interfaces exist, it
 * schedules another peer query in 5 s. Otherwise it schedules a group-info request in 5 s, which
 * makes ConnectingState disconnect and reconnect.
 */
package com.taldevo.core.connectivity.listeners;

class PeerQueryRunnable implements Runnable {
    final ConnectingState connectingState;

    PeerQueryRunnable(ConnectingState c) {
        this.connectingState = c;
    }

    @Override
    public void run() {
        if (connectingState.owner.getP2pInterfaces().size() != 0)
        {
            connectingState.owner.sendWhatDelayed(26, 5000); // MSG_QUERY_PEERS
        }
        else
        {
            connectingState.owner.sendWhatDelayed(17, 5000); // MSG_REQUEST_GROUP_INFO
        }
    }
}
