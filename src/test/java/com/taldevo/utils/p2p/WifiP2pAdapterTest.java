/*
 * Runs a WifiP2pAdapter under Robolectric, with ShadowP2pRadio in place of the Wi-Fi P2P
 * framework, through discovery, connecting to a sink, disconnecting and a change of this device's
 * name. The adapter comes from DefaultAdapterFactory as a SOURCE named "Tablet" with control port
 * 7236. Action callbacks and listener events go into one shared list in arrival order, and the
 * main looper is idled after each step so queued callbacks and broadcasts run first. The static
 * fields of ShadowP2pRadio show what the adapter passed to the radio: WFD info, Miracast mode and
 * device name.
 */
package com.taldevo.utils.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowP2pRadio.class)
public class WifiP2pAdapterTest {

    /**
     * Shared by the action callback and the listener; cleared before each phase, so each assertion
     * covers one step.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Records "ok" or "failed <reason>"; every expected list holds only "ok" entries, so any
     * failure breaks the equality check.
     */
    private final WifiActionCallback callback = new WifiActionCallback() {
        @Override
        public void onActionSuccess() {
            events.add("ok");
        }

        @Override
        public void onActionFailure(int reason) {
            events.add("failed " + reason);
        }
    };

    /**
     * Only these five listener callbacks are recorded; the other callbacks are not overridden
     * here.
     */
    private final WifiP2pAdapterListener listener = new WifiP2pAdapterListenerDummy(null) {
        @Override
        public void onDiscoveryStarted() {
            events.add("discovery started");
        }

        @Override
        public void onPeersChanged(WifiP2pDeviceList peers) {
            for (WifiP2pDevice peer : peers.getDeviceList()) {
                // Gives strings such as "peer Monitor sink true port 7236", built from the peer's
                // WFD info through WfdInfoAdapter.
                events.add("peer " + peer.deviceName + " sink " + WfdInfoAdapter.isPrimarySinkAvailable(peer, true)
                        + " port " + WfdInfoAdapter.getControlPort(peer));
            }
        }

        @Override
        public void onPeerConnected(WifiP2pGroup group, WifiP2pInfo info) {
            events.add("connected " + group.getNetworkName() + " go " + WifiP2pAdapter.getGroupOwnerIp(info));
        }

        @Override
        public void onPeerDisconnected() {
            events.add("disconnected");
        }

        @Override
        public void onThisDeviceChanged() {
            events.add("this device");
        }
    };

    /**
     * Maps the State to the DetailedState of the same name, for example CONNECTED to
     * DetailedState.CONNECTED, sends a P2P connection broadcast with an optional group, and idles
     * the looper so the adapter handles it before the caller asserts.
     */
    private static void connectionChanged(NetworkInfo.State state, WifiP2pGroup group) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI_P2P, 0, true, state);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, info).putExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP, group));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void discoversConnectsAndDisconnectsASink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The name "Tablet" and port 7236 set here come back later as ShadowP2pRadio.deviceName
        // and as wfdInfo's control port.
        WifiP2pAdapter adapter = new DefaultAdapterFactory().createConfiguredAdapter(context, P2pRole.SOURCE, "Tablet", 7236);
        adapter.setListener(listener);

        adapter.startDiscovery(callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The order is the discovery callback first, then discovery started, then the peer list.
        assertEquals(Arrays.asList("ok", "discovery started", "peer Monitor sink true port 7236"), events);
        assertFalse(adapter.isConnected());

        events.clear();
        // The WFD info is checked before any idle() call; the "ok" from this call shows up in the
        // next assertion along with the one from connect.
        adapter.startSession(callback);
        assertEquals(0x30, ShadowP2pRadio.wfdInfo.getDeviceInfo());
        assertEquals(7236, ShadowP2pRadio.wfdInfo.getControlPort());
        adapter.connect(ShadowP2pRadio.SINK_ADDRESS, WpsInfo.PBC, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The connection info is put into the shadow before the broadcast, so a query made while
        // handling it sees a formed group whose owner is 192.168.49.1.
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.groupOwnerAddress = InetAddress.getByName("192.168.49.1");
        ((ShadowP2pRadio) Shadow.extract(adapter.manager)).setConnectionInfo(adapter.channel, info);
        WifiP2pGroup group = new WifiP2pGroup();
        group.setNetworkName("DIRECT-xy-Monitor");
        connectionChanged(NetworkInfo.State.CONNECTED, group);
        // Two "ok" entries, one from startSession and one from connect, come before the connected
        // event.
        assertEquals(Arrays.asList("ok", "ok", "connected DIRECT-xy-Monitor go 192.168.49.1"), events);
        // Miracast mode is 1 while connected and 0 again after disconnecting.
        assertEquals(1, ShadowP2pRadio.miracastMode);
        assertTrue(adapter.isConnected());

        events.clear();
        adapter.disconnect(callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Disconnection is reported with no group extra.
        connectionChanged(NetworkInfo.State.DISCONNECTED, null);
        assertEquals(Arrays.asList("ok", "disconnected"), events);
        assertEquals(0, ShadowP2pRadio.miracastMode);
        assertFalse(adapter.isConnected());

        // The framework reports another name: the adapter sets its own again.
        events.clear();
        // The device sent carries only an address, so its name differs from "Tablet".
        context.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE, new WifiP2pDevice("02:00:00:00:00:09")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tablet", ShadowP2pRadio.deviceName);
        // Exactly one onThisDeviceChanged call is expected; resetting the name must not produce a
        // second one.
        assertEquals(Arrays.asList("this device"), events);
        adapter.release();
    }
}
