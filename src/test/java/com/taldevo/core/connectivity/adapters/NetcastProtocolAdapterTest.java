/*
 * Plays a Netcast source over loopback UDP against the Netcast protocol adapter, which listens on
 * port 7525. The source publishes itself repeatedly until the adapter answers with a sink publish
 * under the expected name. It then sends an invite and checks the reported peer's id, connected
 * state, loopback address, RTSP port and source flag. The first test also covers disconnectPeer,
 * renaming and tearDown. The second shows that with the adapter's boolean flag set and a source
 * type of 257, the report carries neither the RTSP port nor the source flag.
 */
package com.taldevo.core.connectivity.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;

import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.connectivity.api.discovery.DiscoveryMessage;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.rmi2.RmiManagerImpl;
import com.taldevo.utils.PeerId;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/** A Netcast source on loopback; the test JVM has a network of its own (stubs/p2p-link), so 7525 is free. */
@RunWith(RobolectricTestRunner.class)
public class NetcastProtocolAdapterTest extends PeerReportTest {
    /**
     * Bound to a free loopback port; that port is advertised as the discovery port, so the
     * adapter's replies come back to this socket.
     */
    final DatagramSocket source = new DatagramSocket(0, InetAddress.getLoopbackAddress());

    public NetcastProtocolAdapterTest() throws Exception {
        // The short timeout lets the publish loop retry instead of blocking while the adapter is
        // not yet answering.
        source.setSoTimeout(200);
    }

    @After
    public void stopRmi() {
        source.close();
        RmiManagerImpl.getInstance(context).tearDown();
    }

    void send(int type, JSONObject payload) throws Exception {
        byte[] bytes = new DiscoveryMessage(type, payload).toBytes();
        source.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), 7525));
    }

    /** Publishes as a source until the sink answers with its name (it starts listening on its own thread). */
    void publishUntilAnswered(String sinkName, String sourceType) throws Exception {
        byte[] buffer = new byte[2048];
        DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
        // Up to 50 attempts of about 200 ms each limit the wait to roughly ten seconds.
        for (int i = 0; i < 50; i++) {
            send(DiscoveryMessage.TYPE_PUBLISH_SOURCE, new JSONObject().put("counter", i)
                    .put("discovery_port", String.valueOf(source.getLocalPort()))
                    .put("device_id", "src").put("device_type", sourceType));
            try {
                source.receive(reply);
                DiscoveryMessage sink = DiscoveryMessage.parse(reply.getData(), reply.getLength());
                // Replies of another type or under another name are skipped and the loop publishes
                // again, so after a rename only an answer with the new name ends the loop.
                if (sink.getType() == DiscoveryMessage.TYPE_PUBLISH_SINK
                        && sinkName.equals(sink.getPayload().getString("device_id"))) {
                    return;
                }
            } catch (SocketTimeoutException e) {
                // not listening yet
            }
        }
        throw new AssertionError("no answer from " + sinkName);
    }

    @Test
    public void answersDiscoveryAndReportsTheInvitedSource() throws Exception {
        NetcastProtocolAdapter adapter = new NetcastProtocolAdapter(context, "Sink", false);
        adapter.registerListener(listener);
        adapter.start();
        // The source's device type "1" takes the path that adds an RTSP port and source flag; the
        // second test uses 257.
        publishUntilAnswered("Sink", "1");

        send(DiscoveryMessage.TYPE_PUBLISH_INVITE, new JSONObject().put("device_id", "src").put("rtsp_port", "7300"));
        PeerInfo peer = nextPeer();
        assertEquals(new PeerId("src", "NETCAST"), peer.getPeerId());
        PeerConnInfo connection = peer.getParcelable(PeerConnInfo.class);
        assertEquals(NetworkInfo.State.CONNECTED, connection.getState());
        assertEquals("127.0.0.1", connection.getIpAddress().getHostAddress());
        assertEquals(7300, peer.getExtras().getInt("com.taldevo.server.connectivity.extra.RTSP_PORT"));
        assertTrue(peer.getExtras().getBoolean("com.taldevo.server.connectivity.extra.IS_SOURCE"));

        // disconnectPeer must report the same peer as disconnected.
        adapter.disconnectPeer(peer.getPeerId());
        assertEquals(NetworkInfo.State.DISCONNECTED, state(nextPeer()));

        adapter.setName("Renamed");
        // After setName, the adapter must answer discovery under the new name.
        publishUntilAnswered("Renamed", "1");

        boolean[] tornDown = {false};
        adapter.tearDown(() -> tornDown[0] = true);
        assertTrue(tornDown[0]);
    }

    @Test
    public void aSourceOfTypeBit0x100GetsAPlainConnection() throws Exception {
        NetcastProtocolAdapter adapter = new NetcastProtocolAdapter(context, "Sink", true);
        adapter.registerListener(listener);
        adapter.start();
        // 257 is 1 with bit 0x100 set, the source type this test is about.
        publishUntilAnswered("Sink", "257");

        send(DiscoveryMessage.TYPE_PUBLISH_INVITE, new JSONObject().put("device_id", "src").put("rtsp_port", "7300"));
        PeerInfo peer = nextPeer();
        assertFalse(peer.getExtras().containsKey("com.taldevo.server.connectivity.extra.RTSP_PORT"));
        assertFalse(peer.getExtras().containsKey("com.taldevo.server.connectivity.extra.IS_SOURCE"));
        // tearDown accepts a null callback.
        adapter.tearDown(null);
    }
}
