/*
 * Offers a named RMI service that remote peers call to connect, and turns each call into a
 * CONNECTED peer notification. Calls arrive through RmiConnectCallbacks, are posted to a Handler
 * and end in handleConnection, which records the PeerId and registers a per-peer disconnect
 * service. disconnect reverses this, removing that service and the list entry and reporting
 * DISCONNECTED; it is reached locally or through PeerDisconnectCallback.
 */
package com.taldevo.core.connectivity.adapters;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.common.net.InetAddresses;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.connectivity.ConnectivityApi;
import com.taldevo.core.connectivity.listeners.MiracastPorts;
import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.core.state.StateClient;
import com.taldevo.rmi2.RmiManagerImpl;
import com.taldevo.utils.PeerId;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RmiConnectionManager {

    private static final String TAG = "RmiConnectionManager";
    private final Context context;

    private StateClient peerNotifier = new StateClient();

    /**
     * Context string put into every PeerId built here; disconnect ignores ids whose context
     * differs.
     */
    private final String localContext;
    private final int connectionType;
    private String protocolName;
    private Object callbacks;

    /**
     * Copy-on-write so disconnectAll can iterate while disconnect removes entries.
     */
    private List<PeerId> connectedPeers = new CopyOnWriteArrayList<>();

    final Handler handler;

    public RmiConnectionManager(Context context, String localContext, String protocolName, int connectionType) {
        this.context = context;
        this.localContext = localContext;
        this.protocolName = protocolName;
        this.connectionType = connectionType;
        callbacks = new RmiConnectCallbacks(this);
        // Bound to the Looper of the constructing thread, which must therefore have one; every RMI
        // connect is handled there.
        handler = new Handler();
    }

    public void start() {
        RmiManagerImpl.getInstance(context).addService(protocolName, callbacks);
    }

    public void stop() {
        RmiManagerImpl.getInstance(context).removeService(protocolName);
    }

    /**
     * Disconnects and reports every peer, then withdraws the connect service just as stop does.
     */
    public void disconnectAll() {
        for(PeerId peerId : connectedPeers) {
            disconnect(peerId);
        }

        RmiManagerImpl.getInstance(context).removeService(protocolName);
    }

    public void addStateListener(OnStateChangedListener listener) {
        peerNotifier.setListener(listener);
    }


    private PeerConnInfo createConnInfo(String id, String remoteIp, NetworkInfo.State state) {

        InetAddress inetAddress = null;
        if(remoteIp != null) {
            inetAddress = InetAddresses.forString(remoteIp);
        }
        return new PeerConnInfo(inetAddress, null , connectionType,id, state);
    }

    private PeerId createPeerId(String id) {
        Log.v(TAG, "generating name for " + id + " with extraId=" + localContext);
        return new PeerId(id, localContext);
    }

    /**
     * Example: connect("abc") with no details yields PeerId abc under localContext, the default
     * RTSP port and the sink flag; connect("abc", ip, 1234, true) records port 1234 and the source
     * flag instead.
     */
    synchronized void handleConnection(String connectionId, String remoteIp, int rtspPort, boolean isSource) {

        Log.v(TAG, "handleConnection() id="+connectionId+", ip="+remoteIp+", rtspPort="+rtspPort+", isSource="+isSource);

        PeerConnInfo connectivityInfo = createConnInfo(connectionId, remoteIp, NetworkInfo.State.CONNECTED);
        PeerId peerId = createPeerId(connectionId);

        // A repeat id is treated as a reconnect: the old entry is reported DISCONNECTED and its
        // service removed before the new CONNECTED notice.
        if(connectedPeers.contains(peerId)) {
            Log.d(TAG, "handleConnection() peer " + peerId + ", already connected, disconnecting first");
            disconnect(peerId);
        }

        connectedPeers.add(peerId);

        Bundle extras = new Bundle();
        PeerInfo.putParcelable(extras, connectivityInfo);
        extras.putBoolean(ConnectivityApi.EXTRA_IS_TALDEVO_PEER, true);
        extras.putInt(ConnectivityApi.EXTRA_RTSP_PORT, rtspPort > 0 ? rtspPort : MiracastPorts.getDefaultRtspPort());

        if(isSource) {
            extras.putBoolean(ConnectivityApi.EXTRA_IS_SOURCE, true);
        }
        else {
            extras.putBoolean(ConnectivityApi.EXTRA_IS_SINK, true);
        }

        PeerInfo peerInfo = new PeerInfo(peerId, extras);
        Object callback = new PeerDisconnectCallback(this, peerId);
        // Service name is protocolName followed by the peer's unique id, the same key disconnect
        // removes.
        RmiManagerImpl.getInstance(context).addService(protocolName +peerId.getUniqueId(), callback);

        peerNotifier.notifyPeer(peerInfo, ConnectivityApi.ACTION_PEER_CONNECTIVITY_STATE_CHANGED, null);
    }

    public synchronized void disconnect(PeerId peerId) {

        // Only peers built with this manager's localContext are handled, which lets
        // NetcastProtocolAdapter forward any id here.
        if((peerId == null) || (!peerId.getLocalContext().equals(localContext))) {
            Log.d(TAG, "disconnect called with invalid peer " + peerId + ", ignoring");
            return;
        }

        if(!connectedPeers.contains(peerId)) {
            Log.w(TAG, "disconnect, peer " + peerId + ", not connected, ignoring");
            return;
        }

        Log.d(TAG, "disconnect, peer " + peerId);

        RmiManagerImpl.getInstance(context).removeService(protocolName +peerId.getUniqueId());
        connectedPeers.remove(peerId);

        PeerConnInfo connectivityInfo = createConnInfo(peerId.getUniqueId(), null, NetworkInfo.State.DISCONNECTED);
        // The notice carries a PeerId rebuilt from the unique id under localContext.
        PeerId peerIdDisconnected = createPeerId(peerId.getUniqueId());

        Bundle extras = new Bundle();
        PeerInfo.putParcelable(extras, connectivityInfo);
        PeerInfo peerInfo = new PeerInfo(peerIdDisconnected, extras);
        peerNotifier.notifyPeer(peerInfo, ConnectivityApi.ACTION_PEER_CONNECTIVITY_STATE_CHANGED, null);
    }
}
