/*
 * Task that checks the owner's P2P interfaces: if any exist it sends 29 with the discovery state's
 * exitCount, and if there are none it sends 25.
 */
package com.taldevo.core.connectivity.listeners;

class PeerCheckTask implements Runnable {
    final DiscoveryState owner;

    PeerCheckTask(DiscoveryState discoveryState) {
        this.owner = discoveryState;
    }

    @Override
    public void run() {
        if (this.owner.owner.getP2pInterfaces().size() != 0) {
            this.owner.owner.sendMessage(29, this.owner.exitCount);
        } else {
            this.owner.owner.sendMessage(25);
        }
    }
}
