/*
 * Sends discovery messages as UDP datagrams from one socket owned by the controller. openSocket
 * must succeed before sendMessage can send, and closeSocket drops the socket so later sends are
 * refused.
 */
package com.taldevo.core.connectivity.listeners;

import android.util.Log;

import com.taldevo.connectivity.api.discovery.DiscoveryMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

class UdpSender {
    private DatagramSocket socket;
    final NetcastController controller;

    UdpSender(NetcastController netcastController) {
        this.controller = netcastController;
    }

    public boolean openSocket() {
        try {
            // An unbound DatagramSocket on any free local port; each call replaces the reference,
            // so calling it twice without closeSocket leaves the first socket open.
            this.socket = new DatagramSocket();
            return true;
        } catch (SocketException e) {
            Log.e("NetcastListenerController", "Failed to create socket", e);
            return false;
        }
    }

    public void closeSocket() {
        // Safe to call twice or before openSocket, since a null socket is skipped.
        if (this.socket != null) {
            this.socket.close();
            this.socket = null;
        }
    }

    /**
     * Returns true only when the datagram was handed to the socket, and false when there is no
     * socket or the send throws.
     */
    final boolean sendMessage(DiscoveryMessage message, InetAddress destination, int port) {
        boolean result = false;
        byte[] data = message.toBytes();
        DatagramPacket dgram = new DatagramPacket(data, data.length, destination, port);
        try {
            // The packet is built before this check, so toBytes runs even when no socket is open.
            if (this.socket == null) {
                Log.w("NetcastListenerController", "Tried to send with NULL socket!");
            } else {
                this.socket.send(dgram);
                Log.d("NetcastListenerController", "Sent packet to " + destination.toString());
                result = true;
            }
        } catch (IOException e) {
            // I/O errors are logged and reported through the false result, not thrown.
            Log.e("NetcastListenerController", "sendMessage: failed to send", e);
        }
        return result;
    }
}
