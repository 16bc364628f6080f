package com.taldevo.connectivity.api.discovery;

import android.util.Log;

import com.taldevo.utils.ManagedThread;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Receives discovery messages on a UDP port and dispatches them to a {@link DiscoveryCallback}
 * according to the message type.
 */
public class IncomingListener implements Runnable {
    private final String tag;
    private DatagramSocket socket = null;
    /**
     * volatile, so the receive loop sees a stop() made on another thread.
     */
    private volatile boolean stopped = false;
    private DiscoveryCallback listener = null;
    private ManagedThread worker = null;


    public IncomingListener(String logTag, DiscoveryCallback callback) {
        this.tag = logTag + "-" + getClass().getSimpleName();
        listener = callback;
    }

    /**
     * Start the listener thread
     *
     * @param discoveryPort the UDP port to listen on
     * @return false if the socket could not be created
     */
    public boolean start(int discoveryPort) {
        Log.d(tag, "Starting incoming thread");
        try {
            socket = new DatagramSocket(discoveryPort);
        } catch (SocketException e) {
            Log.e(tag, "Failed to create socket", e);
            return false;
        }
        // Reset so that a listener stopped earlier can be started again.
        stopped = false;
        worker = new ManagedThread(tag, this);
        worker.safeStart();
        return true;
    }

    /**
     * Stop the listener thread
     */
    public void stop() {
        Log.d(tag, "Stopping incoming thread");
        // Set before the socket is closed, so the loop woken by the close sees the flag and exits
        // instead of retrying.
        stopped = true;
        if (null != socket) {
            socket.close();
        }
        if (null != worker) {
            // no need of a force quit, as closing the socket above will make the receive() in the thread to quit
            worker.safeStop(false);
        }
        socket = null;
    }

    /**
     * Receive loop, run on the worker thread until stopped
     */
    @Override
    public void run() {
        Log.d(tag, "IncomingListener.run()");
        worker.notifyRunning();

        Log.d(tag, "IncomingListener starts listening loop");

        if (null != listener) {
            listener.onStarted();
        }

        // One 2048-byte buffer is reused for every packet. A larger datagram is cut off and then
        // normally fails the size check in parse.
        byte[] packetData = new byte[2048];
        DatagramPacket packet = new DatagramPacket(packetData, packetData.length);
        while (!stopped) {

            // receive shrinks the packet length to the size of the last datagram, so it is reset
            // each time; otherwise later packets would be cut short.
            packet.setLength(packetData.length);

            Log.v(tag, "Calling receive on discovery");
            try {
                if (socket.isClosed()) {
                    Log.w(tag, "IncomingListener - socket is closed");
                    // a closed socket will never receive data again, so leave the loop
                    break;
                }

                // receive is a blocking call -> will wake up if there is something to read from the socket, or if the socket is being closed.
                socket.receive(packet);

            } catch (IOException e) {
                // for example, SocketException if call socket.close()
                Log.w(tag, "failed to read packet. " + e.getMessage());
                // After stop() the loop condition sees stopped and exits; any other read error
                // just tries again.
                continue;
            }

            Log.v(tag, "Got a discovery message");

            DiscoveryMessage discoveryMessage;
            // Only this datagram's bytes are parsed; packetData still holds older bytes past that
            // length.
            discoveryMessage = DiscoveryMessage.parse(packetData, packet.getLength());

            if (null == discoveryMessage) {
                Log.w(tag, "failed to parse packet");
                continue;
            }

            if (null != listener) {
                switch (discoveryMessage.getType()) {
                    case DiscoveryMessage.TYPE_PUBLISH_SOURCE:
                        // Callbacks run on the worker thread, and no further packet is received
                        // until they return.
                        if (hasAddress(packet)) {
                            listener.onSourceMessage(discoveryMessage, packet.getAddress());
                        }
                        break;
                    case DiscoveryMessage.TYPE_PUBLISH_SINK:
                        if (hasAddress(packet)) {
                            listener.onSinkMessage(discoveryMessage, packet.getAddress());
                        }
                        break;
                    case DiscoveryMessage.TYPE_PUBLISH_INVITE:
                        if (hasAddress(packet)) {
                            listener.onInviteMessage(discoveryMessage, packet.getAddress());
                        }
                        break;
                    default:
                        Log.w(tag, "Unknown message type " + discoveryMessage.getType());
                        continue;
                }
            }
        }
        Log.d(tag, "IncomingListener - thread exits");
    }

    /**
     * Logs and returns false when the packet has no sender address, so no callback is made.
     */
    private boolean hasAddress(DatagramPacket packet) {
        boolean status = packet.getAddress() != null;
        if (!status) {
            Log.e(tag, "Packet ipAddress is null");
        }
        return status;
    }

}
