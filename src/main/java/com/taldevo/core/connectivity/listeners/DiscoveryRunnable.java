/*
 * Runs on the owner's background handler to look for p2p-prefixed interfaces not yet recorded. If
 * any exist, it sends MSG_CHECK_PEER_COUNT carrying the discovery state's current exitCount.
 * Otherwise it polls again after 100 ms.
 */
package com.taldevo.core.connectivity.listeners;

class DiscoveryRunnable implements Runnable {
    final DiscoveryState discoveryState;

    DiscoveryRunnable(DiscoveryState d) {
        this.discoveryState = d;
    }

    public void run() {
        if (discoveryState.owner.getP2pInterfaces().size() != 0) {
            discoveryState.owner.sendWhat(29, discoveryState.exitCount); // MSG_CHECK_PEER_COUNT
        } else {
            discoveryState.owner.sendWhatDelayed(28, 100); // MSG_POLL_PEERS
        }
    }
}
