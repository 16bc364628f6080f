/*
 * Sends pointer positions as UDP datagrams from one unconnected socket to a fixed address and
 * port; close() releases the socket, and sends that fail afterwards are only logged.
 */
package com.taldevo.rmi.client;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;

public class UdpMouseClient {

    private static final String TAG = "FastMouseClient";

    private final InetAddress address;
    private final int port;
    private DatagramSocket socket;

    public UdpMouseClient(InetAddress address, int port) throws SocketException {
        this.socket = new DatagramSocket();
        this.address = address;
        this.port = port;
    }

    public void sendPosition(int x, int y) {
        // Each packet is 8 bytes, x then y as 4-byte big-endian ints in ByteBuffer's default
        // order; (1, 2) gives 00 00 00 01 00 00 00 02.
        byte buffer[] = ByteBuffer.allocate(8).putInt(x).putInt(y).array();
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length,address,port);
        try {
            // A failed send is logged at debug level and the position is dropped without retry.
            socket.send(packet);
        } catch (IOException e) {
            // sometimes this happens when disconnecting, but is probably not a problem.
            Log.d(TAG,"Got exception sending UDP packet, probably just closing the socket. e="+e);
        }
    }

    public void close() {
        this.socket.close();
    }
}
