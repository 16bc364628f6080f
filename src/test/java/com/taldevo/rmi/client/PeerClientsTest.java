/*
 * Tests two clients that reach a peer. UdpMouseClient is checked by reading its datagram on a
 * loopback socket, and RemoteWifiConfigureReceiver by having it call a Peer served by a real
 * RmiServer. Peer records each call it receives as a line of text in a queue that the test polls.
 */
package com.taldevo.rmi.client;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.code.gsonrmi.annotations.RMI;
import com.taldevo.rmi.server.RmiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PeerClientsTest {

    static class Peer {
        /**
         * Filled from the server's threads; the test polls it with a timeout.
         */
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();

        @RMI
        public boolean connectAP(String ssid, String password) {
            // Returns the result of add, which is true for this unbounded queue.
            return got.add("connectAP " + ssid + " " + password);
        }

        @RMI
        public boolean startRTSP() {
            return got.add("startRTSP");
        }
    }

    @Test
    public void udpMouseClientSendsPositions() throws Exception {
        // Port 0 takes any free port; the socket closes when the try block ends.
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            UdpMouseClient client = new UdpMouseClient(InetAddress.getLoopbackAddress(), peer.getLocalPort());
            client.sendPosition(1, -2);
            // A 16-byte buffer, so a packet longer than 8 bytes would show in getLength.
            DatagramPacket packet = new DatagramPacket(new byte[16], 16);
            // A missing packet ends receive with a SocketTimeoutException after 10 s.
            peer.setSoTimeout(10000);
            peer.receive(packet);
            client.close();

            assertEquals(8, packet.getLength());
            // ByteBuffer reads big-endian by default: the first int is x = 1, the second y = -2.
            ByteBuffer b = ByteBuffer.wrap(packet.getData());
            assertEquals(1, b.getInt());
            assertEquals(-2, b.getInt());
        }
    }

    @Test
    public void remoteWifiConfigureReceiverCallsPeer() throws Exception {
        // The receiver gets only an address, so the server listens on a fixed port.
        RmiServer server = new RmiServer(30100, RuntimeEnvironment.getApplication());
        server.start();
        Peer peer = new Peer();
        server.addService("wifiConfigure", peer);
        // One Peer under both names, so both calls land in one queue in call order.
        server.addService("rtspControl", peer);
        RemoteWifiConfigureReceiver receiver = new RemoteWifiConfigureReceiver();

        String ip = RmiClientTest.serverHost();
        // Without the rtsp extra the receiver calls connectAP; with it, startRTSP.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("ip", ip));
        assertEquals("connectAP ExampleNetwork WIFI_PASSWORD", peer.got.poll(10, TimeUnit.SECONDS));
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("ip", ip).putExtra("rtsp", true));
        assertEquals("startRTSP", peer.got.poll(10, TimeUnit.SECONDS));
        server.tearDown();
    }
}
