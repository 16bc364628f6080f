/*
 * Reports peers that reach this device over the Netcast protocol through two paths: connection
 * broadcasts handled here and RMI connect calls handled by an RmiConnectionManager. Each path
 * keeps its own connected list and notifier, and registerListener gives both the same listener, so
 * callers see one stream of connectivity changes. start and stop drive the protocol state machine
 * and the RMI service together, while tearDown unregisters the receiver, disconnects every RMI
 * peer and sends a final message to the protocol machine.
 */
package com.taldevo.core.connectivity.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;

import com.google.common.net.InetAddresses;
import com.taldevo.connectivity.api.ConnectionTechnology;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.connectivity.ConnectivityCallback;
import com.taldevo.core.connectivity.ConnectivityAdapter;
import com.taldevo.core.connectivity.listeners.NetcastStateMachine;
import com.taldevo.core.connectivity.listeners.PeerConnection;
import com.taldevo.core.connectivity.listeners.SourcePeerConnection;
import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.core.state.StateClient;
import com.taldevo.utils.MessageSender;
import com.taldevo.utils.PeerId;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class NetcastProtocolAdapter implements ConnectivityAdapter {

    private static final String TAG = "ServerNetcastProtocolAdapter";

    private final Context context;

    public static final String NETCAST_NAME = ConnectionTechnology.NETCAST.toString();
    private NetcastStateMachine protocolListener;
    private StateClient peerNotifier = new StateClient();

    private final RmiConnectionManager connectionManager;
    /**
     * Peers announced by broadcast only; RMI peers live in connectionManager's own list.
     * Membership checks rely on PeerId equality.
     */
    private List<PeerId> connectedPeers = new ArrayList<PeerId>();
    private BroadcastReceiver connectionReceiver = new ConnectionBroadcastReceiver(this);

    public NetcastProtocolAdapter(Context context, String deviceName, boolean sourceEnabled) {
        this.context = context;

        // RMI peers get NETCAST as local context, matching the PeerIds built by peerIdFor, so
        // disconnectPeer can hand any id to the manager.
        connectionManager = new RmiConnectionManager(context, NETCAST_NAME, "netcast_protocol", PeerConnInfo.TYPE_NETCAST);

        protocolListener = new NetcastStateMachine(context, deviceName, sourceEnabled, 7525, true);

        // Register the broadcast receiver with the intent values to be matched
        IntentFilter filter = new IntentFilter(AdapterConstants.ACTION_NEW_CONNECTION);
        // Broadcast connections are received from construction on, before start() is called and
        // independent of the RMI service.
        context.registerReceiver(connectionReceiver, filter);
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public synchronized void stop() {
        Log.d(TAG, "stopAccepting");
        protocolListener.sendMessage(5);
        connectionManager.stop();
    }

    @Override
    public synchronized void start() {
        Log.d(TAG, "startAccepting");
        protocolListener.sendMessage(4);
        connectionManager.start();
    }

    /**
     * The receiver goes first, then RMI peers are disconnected and reported, then message 1 is
     * sent to the protocol machine through a MessageSender before the field is cleared and the
     * callback, if any, runs.
     */
    @Override
    public synchronized void tearDown(ConnectivityCallback connectivityCallback) {
        Log.d(TAG, "tearDown");
        context.unregisterReceiver(connectionReceiver);

        // Only RMI peers get DISCONNECTED notices here; entries in this class's connectedPeers are
        // not reported.
        connectionManager.disconnectAll();

        MessageSender sender = new MessageSender(new Messenger(protocolListener.getHandler()));
        sender.obtainReply(1);
        protocolListener = null;

        if(connectivityCallback != null) {
            connectivityCallback.onConnectivityChanged();
        }
    }

    /**
     * The RMI manager ignores ids it does not hold, so one call covers both paths; a broadcast
     * peer is also removed here and reported DISCONNECTED with no address.
     */
    @Override
    public synchronized void disconnectPeer(PeerId peerId) {

        connectionManager.disconnect(peerId);

        if(connectedPeers.contains(peerId)) {
            Log.d(TAG, "disconnect: Removing peer " + peerId);
            connectedPeers.remove(peerId);

            PeerConnInfo connectivityInfo = createConnInfo(peerId.getUniqueId(), null, NetworkInfo.State.DISCONNECTED);

            Bundle extras = new Bundle();
            PeerInfo.putParcelable(extras, connectivityInfo);
            PeerInfo peerInfo = new PeerInfo(peerId, extras);
            peerNotifier.notifyPeer(peerInfo, ACTION_PEER_CONNECTIVITY_STATE_CHANGED, null);
        }
    }

    @Override
    public void setName(String peerName) {
        protocolListener.sendMessage(2, peerName);

    }

    @Override
    public synchronized void registerListener(OnStateChangedListener onStateChangedListener) {
        peerNotifier.setListener(onStateChangedListener);
        connectionManager.addStateListener(onStateChangedListener);
    }

    private PeerId peerIdFor(String peerName) {
        return new PeerId(peerName, NETCAST_NAME);
    }

    /**
     * A null address yields a PeerConnInfo without one; otherwise the string must be an IP
     * literal, since InetAddresses.forString throws IllegalArgumentException for anything else.
     */
    private PeerConnInfo createConnInfo(String id, String remoteIp, NetworkInfo.State state) {

        InetAddress inetAddress = null;
        if(remoteIp != null) {
            inetAddress = InetAddresses.forString(remoteIp);
        }
        return new PeerConnInfo(inetAddress, null, PeerConnInfo.TYPE_NETCAST,id, state);
    }

    /**
     * Reports a broadcast connection as CONNECTED, keyed by its name under the NETCAST context. A
     * repeat of an already connected name is ignored rather than reconnected. Source connections
     * also carry their RTSP port and the source flag, and every peer here is flagged as a Taldevo
     * peer.
     */
    synchronized void handleConnection(PeerConnection connection) {
        PeerConnInfo connectivityInfo = createConnInfo(connection.getName(), connection.getIp(), NetworkInfo.State.CONNECTED);

        PeerId peerId = peerIdFor(connection.getName());

        if(connectedPeers.contains(peerId)) {
            Log.d(TAG, "handleNetcastProtocolConnection peer " + peerId + ", already connected, ignoring");
            return;
        }

        Log.d(TAG, "New Connection " + connection);

        connectedPeers.add(peerId);

        Bundle extras = new Bundle();
        PeerInfo.putParcelable(extras, connectivityInfo);
        extras.putBoolean(EXTRA_IS_TALDEVO_PEER, true);

        if(connection instanceof SourcePeerConnection) {
            SourcePeerConnection sourceConn = (SourcePeerConnection)connection;
            extras.putInt(EXTRA_RTSP_PORT, sourceConn.getRtspPort());
            extras.putBoolean(EXTRA_IS_SOURCE, true);
        }

        PeerInfo peerInfo = new PeerInfo(peerId, extras);
        peerNotifier.notifyPeer(peerInfo, ACTION_PEER_CONNECTIVITY_STATE_CHANGED, null);
    }

    @Override
    public void disconnectPeer(String deviceName) {
        protocolListener.sendMessage(2, deviceName);
    }
}
