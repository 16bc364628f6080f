/*
 * Starts the P2P connectivity state machine and sets the shadowed WifiP2pManager's connection info
 * on the machine's own channel. It then broadcasts group changes: a connected group owned by the
 * link peer must produce a connected report carrying the group owner address from that info, and a
 * disconnect must produce a disconnected report. tearDown must call back and clear the machine's
 * P2P controller.
 */
package com.taldevo.core.connectivity.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import com.taldevo.connectivity.api.PeerConnInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityStateMachineTest extends P2pLinkTest {
    @Test
    public void groupEventsReachTheListenerAndTearDownCallsBack() throws Exception {
        ConnectivityStateMachine machine = new ConnectivityStateMachine(context);
        machine.registerListener(listener);
        machine.start();
        awaitP2pReceiver();

        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.groupOwnerAddress = InetAddress.getByName("192.168.49.1");
        // The info is attached to the machine's private channel, read by reflection, and set
        // before the broadcast because the reported address is expected to come from it.
        shadowOf(context.getSystemService(WifiP2pManager.class)).setConnectionInfo(
                ReflectionHelpers.getField(machine.p2pController, "channel"), info);
        WifiP2pGroup group = new WifiP2pGroup();
        // Only the owner is set, and making it the link peer is what lets nextLinkPeer accept the
        // report.
        group.setOwner(peerDevice());

        broadcastConnection(NetworkInfo.State.CONNECTED, group);
        PeerConnInfo connected = nextLinkPeer();
        assertEquals(NetworkInfo.State.CONNECTED, connected.getState());
        assertEquals("192.168.49.1", connected.getIpAddress().getHostAddress());

        // A null group is enough for the disconnect broadcast.
        broadcastConnection(NetworkInfo.State.DISCONNECTED, null);
        assertEquals(NetworkInfo.State.DISCONNECTED, nextLinkPeer().getState());

        boolean[] tornDown = {false};
        machine.tearDown(() -> tornDown[0] = true);
        assertTrue(tornDown[0]);
        assertNull(machine.p2pController);
    }
}
