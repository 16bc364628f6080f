/*
 * Checks that the autonomous group-owner listener turns P2P connection broadcasts into reports
 * about the link peer. A group it owns with that peer as a client yields a connected report, the
 * same group without clients yields a disconnected one, and tearDown invokes its callback.
 */
package com.taldevo.core.connectivity.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutonomousGoListenerTest extends P2pLinkTest {
    /**
     * Builds a group that this device owns; with the flag set, the link peer is its only client.
     */
    static WifiP2pGroup ownGroup(boolean withPeer) {
        WifiP2pGroup group = new WifiP2pGroup();
        group.setIsGroupOwner(true);
        if (withPeer) {
            group.addClient(peerDevice());
        }
        return group;
    }

    @Test
    public void clientListChangesGivePeers() throws Exception {
        AutonomousGoListener owner = new AutonomousGoListener(context, "192.168.49.2");
        owner.registerListener(listener);
        owner.start();
        // Broadcasts are sent only after the listener's receiver is registered, because any sent
        // earlier would reach no one.
        awaitP2pReceiver();

        broadcastConnection(NetworkInfo.State.CONNECTED, ownGroup(true));
        assertEquals(NetworkInfo.State.CONNECTED, nextLinkPeer().getState());
        broadcastConnection(NetworkInfo.State.CONNECTED, ownGroup(false));
        assertEquals(NetworkInfo.State.DISCONNECTED, nextLinkPeer().getState());

        CountDownLatch tornDown = new CountDownLatch(1);
        owner.tearDown(tornDown::countDown);
        // A latch with a timeout lets the callback arrive from another thread.
        assertTrue(tornDown.await(5, TimeUnit.SECONDS));
    }
}
