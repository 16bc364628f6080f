package com.taldevo.core.connectivity.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.core.state.PeerInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * What the P2P group watchers' tests share: the peer on stubs/p2p-link (192.168.49.1,
 * 02:11:22:33:44:55), the framework's connection broadcast, and a listener for the reports.
 */
abstract class P2pLinkTest {
    static final String PEER = "02:11:22:33:44:55";
    final Context context = RuntimeEnvironment.getApplication();
    final BlockingQueue<PeerInfo> peers = new LinkedBlockingQueue<>();

    final OnStateChangedListener listener = new OnStateChangedListener() {
        @Override public void onPeersChanged(List<PeerInfo> changed, String action, Bundle extras) { peers.addAll(changed); }
        @Override public void onServiceStateChanged(Bundle state, String action, Bundle extras) { }
        @Override public IBinder asBinder() { return null; }
    };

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

    /** Delivers the broadcasts (main looper) and waits for the machine's report (its own thread). */
    PeerConnInfo nextPeer() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PeerInfo peer = peers.poll(100, TimeUnit.MILLISECONDS);
            if (peer != null) {
                assertEquals(PEER, peer.getPeerId().getUniqueId());
                return peer.getParcelable(PeerConnInfo.class);
            }
        }
        throw new AssertionError("no peer reported");
    }

    /**
     * Waits until the machine's P2P adapter listens for the framework's broadcasts (the manifest's
     * MonitorClientReceiver takes this action too, so the adapter's own receiver is looked for).
     */
    void awaitP2pReceiver() throws InterruptedException {
        Intent probe = new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        for (int i = 0; i < 1000; i++) {
            if (shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(probe).stream()
                    .anyMatch(r -> r.getClass().getSimpleName().equals("P2pBroadcastReceiver"))) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the P2P adapter registered no receiver");
    }
}
