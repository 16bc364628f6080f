/*
 * Sends real UDP datagrams over loopback to the incoming discovery listener and checks that
 * source, sink and invite messages each reach their own callback, in the order sent, while a
 * too-short packet and a zeroed packet produce no callback. Each callback turns its message into a
 * string on a blocking queue, so the test thread can wait for delivery with a timeout.
 */
package com.taldevo.connectivity.api.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncomingListenerTest {

    /**
     * Filled by the callbacks and drained with timed polls, so the test waits for delivery instead
     * of assuming it has already happened.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private final DiscoveryCallback callback = new DiscoveryCallback() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onSourceMessage(DiscoveryMessage message, InetAddress address) {
            received.add("source " + message.getPayload().optString("discovery_port") + " " + message.getPayload().optInt("counter"));
        }

        @Override
        public void onSinkMessage(DiscoveryMessage message, InetAddress address) {
            received.add("sink " + message.getPayload().optString("device_id"));
        }

        @Override
        public void onInviteMessage(DiscoveryMessage message, InetAddress address) {
            received.add("invite " + message.getPayload().optString("rtsp_port") + " from " + address.getHostAddress());
        }
    };

    private static void send(DatagramSocket socket, int port, byte[] bytes) throws Exception {
        socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), port));
    }

    @Test
    public void handsEachMessageTypeToItsCallbackAndDropsJunk() throws Exception {
        int port;
        // Binding to port 0 lets the system pick a free port; the probe is closed so the listener
        // can bind that same port.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        IncomingListener listener = new IncomingListener("test", callback);
        assertTrue(listener.start(port));
        // The source carries discovery port 40000 and counter 7, which the source callback prints
        // as "source 40000 7".
        byte[] source = MessageFactory.createSourceMessage("test",
                MessageFactory.createDiscoveryParams("02:00:00:00:00:01", 40000, 1, "s1", "100", "1.0"), 7).toBytes();
        // The header: magic 0x30, version 2, type 1, little-endian.
        assertEquals(0x30, source[0]);
        assertEquals(2, source[4]);
        assertEquals(1, source[8]);
        try (DatagramSocket out = new DatagramSocket()) {
            // Three bytes are too short for a header, and 24 zero bytes lack the 0x30 magic;
            // neither may reach a callback, which the first expected string confirms.
            send(out, port, new byte[] {1, 2, 3});
            send(out, port, new byte[24]);
            send(out, port, source);
            // A non-ASCII device name must arrive as it was sent.
            send(out, port, MessageFactory.createSinkMessage("test",
                    MessageFactory.createSinkParams("02:00:00:00:00:02", "Salle de réunion", "1.0"), 8).toBytes());
            send(out, port, MessageFactory.createInviteMessage("test",
                    MessageFactory.createSessionParams("src", "s1", "100"), "7236", 9).toBytes());
        }
        try {
            assertEquals("source 40000 7", received.poll(5, TimeUnit.SECONDS));
            assertEquals("sink Salle de réunion", received.poll(5, TimeUnit.SECONDS));
            // The invite string ends with the sender's address, showing that the callback receives
            // the datagram's source address.
            assertEquals("invite 7236 from 127.0.0.1", received.poll(5, TimeUnit.SECONDS));
        } finally {
            // Stopped in finally so that a failed poll still releases the port.
            listener.stop();
        }
    }
}
