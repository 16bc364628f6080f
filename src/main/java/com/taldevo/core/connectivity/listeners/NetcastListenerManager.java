/*
 * Adapts a ConnectivityAdapter to the listener interface. Publish calls start and stop the
 * adapter, and disconnect asks it to drop the peer named by the connection. The adapter's peer
 * reports are converted into notifier tasks posted on a handler for the looper passed in. A
 * CONNECTED report builds a SourcePeerConnection from the peer's address text, unique id and RTSP
 * port extra. A DISCONNECTED report posts a notifier with no connection. The client callback is
 * stored and cleared under this object's lock, so the notifiers can read it from the looper
 * thread.
 */
package com.taldevo.core.connectivity.listeners;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.common.net.InetAddresses;
import com.taldevo.connectivity.api.ConnectionTechnology;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.connectivity.ConnectivityApi;
import com.taldevo.core.connectivity.ConnectivityAdapter;
import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.utils.PeerId;

import java.util.List;

/**
 * Listens to peer state changes reported by a {@link ConnectivityAdapter} and posts connection updates on the given looper.<br />
 */
@Deprecated
public class NetcastListenerManager implements ListenerEvents, OnStateChangedListener {

    private static final String TAG = "NetcastListenerManager";

    private final Context context;
    private final ConnectivityAdapter connectionManager;
    private final ConnectionTechnology protocol;

    /**
     * Built on the looper given to the constructor, so notifications run there instead of on the
     * thread that delivers adapter reports.
     */
    private final Handler handler;

    public NetcastListenerManager(Context context, ConnectivityAdapter connectionManager, ConnectionTechnology protocol, Looper looper) {
        Log.d(TAG, "NetcastListenerManager ctr");
        this.context = context;
        this.protocol = protocol;
        this.connectionManager = connectionManager;
        // Registered as the state listener from construction until tearDown.
        this.connectionManager.registerListener(this);

        // Created after registration, so a report delivered during construction would find the
        // handler still null.
        this.handler = new Handler(looper);
    }

    public void tearDown() {
        Log.d(TAG, "tearDown");
        // Tears the connection manager down with no callback, then removes the state listener
        // set in the constructor.
        this.connectionManager.tearDown(null);
        this.connectionManager.registerListener(null);
    }


    /**
     * Written only under this object's lock. It is null after stopListening.
     */
    ConnectionCallbacks listener;

    @Override
    public synchronized void startListening(ConnectionCallbacks callback) {
        Log.d(TAG, "startListening");
        listener = callback;
    }

    @Override
    public synchronized void stopListening() {
        Log.d(TAG, "stopListening");
        listener = null;
    }


    @Override
    public void startPublish() {
        Log.d(TAG, "startPublish");
        this.connectionManager.start();
    }

    @Override
    public void stopPublish() {
        Log.d(TAG, "stopPublish");
        this.connectionManager.stop();
    }

    @Override
    public synchronized void disconnect(PeerConnection peerConnection) {
        Log.d(TAG, "disconnect, peerConnection=" + peerConnection);
        // The peer id is the connection's name plus the protocol's string form, so peerConnection
        // must be non-null and carry the name the adapter knows.
        this.connectionManager.disconnectPeer(new PeerId(peerConnection.getName(), this.protocol.toString()));
    }

    @Override
    public String getPin(int numDigits) {
        // numDigits is ignored, so getPin(8) still returns the four characters "0000".
        return "0000";
    }

    @Override
    public void onPeersChanged(List<PeerInfo> peers, String serviceName, Bundle extras) {
        // Each report must carry exactly one peer; an empty or larger list throws before anything
        // is posted.
        if (peers.size() != 1) {
            throw new IllegalArgumentException("Expecting only one peer to change!!");
        }

        PeerConnInfo peerConnInfo = peers.get(0).getParcelable(PeerConnInfo.class);
        if (peerConnInfo == null) {
            throw new IllegalArgumentException("PeerConnInfo is null");
        }

        // Only CONNECTED and DISCONNECTED produce a notification; other states, such as
        // CONNECTING, are ignored.
        if (peerConnInfo.getState() == NetworkInfo.State.CONNECTED) {
            // Guava formats the address as a literal string without a host-name lookup; IPv6
            // addresses come out in compressed form.
            String peerIp = InetAddresses.toAddrString(peerConnInfo.getIpAddress());

            // The port defaults to 0 when the peer's extras lack EXTRA_RTSP_PORT.
            final SourcePeerConnection peerConnection = new SourcePeerConnection(protocol,
                    peerIp, peers.get(0).getPeerId().getUniqueId(),
                    peers.get(0).getExtras().getInt(ConnectivityApi.EXTRA_RTSP_PORT, 0));

            this.handler.post(new ConnectedNotifier(this, peerConnection));

        } else if (peerConnInfo.getState() == NetworkInfo.State.DISCONNECTED) {
            this.handler.post(new DisconnectedNotifier(this));
        }
    }

    @Override
    public void onServiceStateChanged(Bundle serviceInfo, String serviceName, Bundle extras) {
        // Service state reports are rejected with an exception instead of being ignored.
        throw new UnsupportedOperationException("onServiceStateChanged is not supported");
    }

    @Override
    public IBinder asBinder() {
        // Returns no binder, so this listener cannot be handed across processes through asBinder.
        return null;
    }
}
