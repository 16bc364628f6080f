/*
 * Checks WifiP2pListener as a sink. Its AdapterFactory records the P2pRole and builds a
 * SinkAdapterStandIn, whose recorded calls and events hook let the test drive group formation and
 * disconnection. The single test goes through startListening, startPublish, a peer connecting
 * before and then after the group is formed, disconnect, and a second publish followed by
 * stopPublish. After each step it idles the main looper so queued work runs before the checks. The
 * callbacks append every event, using strings for the events that carry no state.
 */
package com.taldevo.core.connectivity.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.Looper;

import com.taldevo.connectivity.api.ConnectionTechnology;
import com.taldevo.utils.p2p.AdapterFactory;
import com.taldevo.utils.p2p.P2pRole;
import com.taldevo.utils.p2p.SinkAdapterStandIn;
import com.taldevo.utils.p2p.WifiP2pAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiP2pListenerTest {
    final Context context = RuntimeEnvironment.getApplication();
    SinkAdapterStandIn adapter;
    P2pRole role;
    final List<Object> events = new ArrayList<>();

    final AdapterFactory factory = new AdapterFactory() {
        @Override
        public WifiP2pAdapter createConfiguredAdapter(Context c, P2pRole r, String name, int port) {
            role = r;
            return adapter = new SinkAdapterStandIn(c);
        }

        // Only the configured form may be used; a plain createAdapter call fails the test.
        @Override
        public WifiP2pAdapter createAdapter(Context c) {
            throw new AssertionError();
        }
    };

    final ConnectionCallbacks callbacks = new ConnectionCallbacks() {
        @Override public void onConnected(PeerConnection peer) { events.add(peer); }
        @Override public void onStateInactive() { events.add("inactive"); }
        @Override public void onListenReady(DeviceInfo info) { events.add(info.name); }
        @Override public void onGroupFormationStarted() { events.add("group formation started"); }
        @Override public void onStateChanged(NetworkInfo.State state) { events.add(state); }
    };

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sourceConnectingReachesTheClientCallbacks() throws Exception {
        WifiP2pListener listener = new WifiP2pListener(context, "Sink", factory);
        listener.startListening(callbacks);
        idle();
        assertEquals(P2pRole.SINK, role);
        // onListenReady reports the device name given to the constructor.
        assertTrue(events.contains("Sink"));

        listener.startPublish();
        idle();
        assertTrue(adapter.calls.contains("startDiscovery"));

        WifiP2pInfo info = new WifiP2pInfo();
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        WifiP2pGroup group = new WifiP2pGroup();
        group.setOwner(new WifiP2pDevice());
        events.clear();
        // groupFormed is still false here, so the listener must report nothing and ask the adapter
        // to disconnect instead. remove both checks for that call and clears it, so the later
        // contains check can only see a new one.
        adapter.events.onPeerConnected(group, info);
        idle();
        assertTrue(events.isEmpty());
        assertTrue(adapter.calls.remove("disconnect"));

        // Once the group is formed, the group owner address becomes the peer's IP and the protocol
        // is MIRACAST. The RTSP port 7300 is not set by anything the test supplies.
        info.groupFormed = true;
        adapter.events.onPeerConnected(group, info);
        idle();
        assertEquals(NetworkInfo.State.CONNECTED, events.get(0));
        SourcePeerConnection peer = (SourcePeerConnection) events.get(1);
        assertEquals(ConnectionTechnology.MIRACAST, peer.getProtocol());
        assertEquals("127.0.0.1", peer.getIp());
        assertEquals(7300, peer.getRtspPort());

        events.clear();
        // disconnect reports DISCONNECTING and asks the adapter to disconnect. DISCONNECTED
        // arrives only when the adapter reports onPeerDisconnected, and the list equality shows
        // that no other event comes in between.
        listener.disconnect(peer);
        idle();
        assertTrue(adapter.calls.contains("disconnect"));
        adapter.events.onPeerDisconnected();
        idle();
        assertEquals(List.of(NetworkInfo.State.DISCONNECTING, NetworkInfo.State.DISCONNECTED), events);

        // Publishing again and then stopping must leave stopDiscovery as the adapter's last
        // recorded call.
        listener.startPublish();
        idle();
        listener.stopPublish();
        idle();
        assertEquals("stopDiscovery", adapter.calls.get(adapter.calls.size() - 1));
    }
}
