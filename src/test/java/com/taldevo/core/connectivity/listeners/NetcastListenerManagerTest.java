/*
 * Checks that NetcastListenerManager turns peer-list updates from a ConnectivityAdapter into
 * ConnectionCallbacks events, and that it passes its lifecycle calls on to that adapter. The
 * adapter records each call it receives in calls and keeps the OnStateChangedListener the manager
 * registers, so the test can push peer updates through registered as if the adapter had seen them.
 * The callbacks record state changes and connected peers in events, in arrival order. After each
 * update the test idles the main looper, which the manager was given, before it reads events.
 */
package com.taldevo.core.connectivity.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkInfo;
import android.os.Looper;

import com.google.common.net.InetAddresses;
import com.taldevo.connectivity.api.ConnectionTechnology;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.connectivity.ConnectivityCallback;
import com.taldevo.core.connectivity.ConnectivityAdapter;
import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.utils.PeerId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetcastListenerManagerTest {
    final List<String> calls = new ArrayList<>();
    final List<Object> events = new ArrayList<>();
    /**
     * Set only when the manager calls registerListener. The second test calls registered right
     * after construction, so it relies on registration happening in the constructor.
     */
    OnStateChangedListener registered;

    final ConnectivityAdapter adapter = new ConnectivityAdapter() {
        @Override public boolean isConnected() { return true; }
        @Override public void disconnectPeer(String name) { }
        @Override public void setName(String name) { }
        // Only the PeerId overload is recorded, as "disconnect" plus the unique id, which the
        // first test expects to be src.
        @Override public void disconnectPeer(PeerId id) { calls.add("disconnect " + id.getUniqueId()); }
        @Override public void start() { calls.add("startAccepting"); }
        @Override public void stop() { calls.add("stopAccepting"); }
        @Override public void tearDown(ConnectivityCallback cb) { calls.add("tearDown"); }
        @Override public void registerListener(OnStateChangedListener l) { registered = l; }
    };

    final ConnectionCallbacks callbacks = new ConnectionCallbacks() {
        @Override public void onConnected(PeerConnection peer) { events.add(peer); }
        @Override public void onStateInactive() { }
        @Override public void onListenReady(DeviceInfo info) { }
        @Override public void onGroupFormationStarted() { }
        @Override public void onStateChanged(NetworkInfo.State state) { events.add(state); }
    };

    /**
     * Builds a one-element list for the peer named src with the NETCAST technology in the given
     * state. Its RTSP port is put in the extras, from which the test expects getRtspPort to read
     * 7300.
     */
    static List<PeerInfo> peer(NetworkInfo.State state) {
        PeerInfo info = PeerInfo.of(new PeerId("src", "NETCAST"),
                new PeerConnInfo(InetAddresses.forString("10.0.0.2"), null, 1, "src", state));
        info.getExtras().putInt("com.taldevo.server.connectivity.extra.RTSP_PORT", 7300);
        return List.of(info);
    }

    @Test
    public void peerUpdatesBecomeConnectionCallbacks() throws Exception {
        NetcastListenerManager manager = new NetcastListenerManager(RuntimeEnvironment.getApplication(),
                adapter, ConnectionTechnology.NETCAST, Looper.getMainLooper());
        manager.startListening(callbacks);
        manager.startPublish();

        // The two trailing arguments are null. The manager must report the state first and then
        // the connection, so events index 0 is CONNECTED and index 1 is the SourcePeerConnection.
        registered.onPeersChanged(peer(NetworkInfo.State.CONNECTED), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkInfo.State.CONNECTED, events.get(0));
        SourcePeerConnection connection = (SourcePeerConnection) events.get(1);
        assertEquals("10.0.0.2", connection.getIp());
        assertEquals("src", connection.getName());
        assertEquals(7300, connection.getRtspPort());

        // Disconnecting reaches the adapter as "disconnect src". The DISCONNECTED update that
        // follows is appended as the third event.
        manager.disconnect(connection);
        registered.onPeersChanged(peer(NetworkInfo.State.DISCONNECTED), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkInfo.State.DISCONNECTED, events.get(2));

        // The expected order shows that startPublish maps to start, disconnect to the PeerId
        // overload, stopPublish to stop and tearDown to tearDown, while startListening adds no
        // adapter call.
        manager.stopPublish();
        manager.tearDown();
        assertEquals(List.of("startAccepting", "disconnect src", "stopAccepting", "tearDown"), calls);
    }

    /**
     * An empty peer list must be rejected with IllegalArgumentException, thrown straight from
     * onPeersChanged without idling the looper.
     */
    @Test(expected = IllegalArgumentException.class)
    public void anUpdateMustCarryOnePeer() throws Exception {
        new NetcastListenerManager(RuntimeEnvironment.getApplication(), adapter,
                ConnectionTechnology.NETCAST, Looper.getMainLooper());
        registered.onPeersChanged(new ArrayList<>(), null, null);
    }
}
