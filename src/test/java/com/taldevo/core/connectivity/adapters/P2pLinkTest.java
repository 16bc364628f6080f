package com.taldevo.core.connectivity.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.state.PeerInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the P2P group watchers' tests share: the peer on stubs/p2p-link (192.168.49.1,
 * 02:11:22:33:44:55) and the framework's connection broadcast.
 */
abstract class P2pLinkTest extends PeerReportTest {
    static final String PEER = "02:11:22:33:44:55";

    static WifiP2pDevice peerDevice() {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceAddress = PEER;
        return device;
    }

    void broadcastConnection(NetworkInfo.State state, WifiP2pGroup group) {
        context.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO,
                        ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI_P2P, 0, true, state))
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP, group));
    }

    /** The next report, which must be about the peer on the link. */
    PeerConnInfo nextLinkPeer() throws InterruptedException {
        PeerInfo peer = nextPeer();
        assertEquals(PEER, peer.getPeerId().getUniqueId());
        return peer.getParcelable(PeerConnInfo.class);
    }

    static int p2pReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)).size();
    }

    /** The app's own receivers (its manifest's) before the machine's adapter adds one. */
    final int appReceivers = p2pReceivers();

    /** Waits until the machine's P2P adapter listens for the framework's broadcasts. */
    void awaitP2pReceiver() throws InterruptedException {
        for (int i = 0; i < 500 && p2pReceivers() == appReceivers; i++) {
            Thread.sleep(10);
        }
    }
}
