/*
 * Tracks the Wi-Fi P2P clients of a group this device owns and reports each arrival and departure
 * as a peer connectivity change. A state machine drives it: start() moves from InitialState to
 * WaitingForWifiState, which creates the P2P adapter and registers the Wi-Fi receiver, then to
 * ListeningState once Wi-Fi is enabled. Group callbacks and Wi-Fi broadcasts become messages, so
 * peer bookkeeping runs on the machine's own thread. Tear-down may be requested in any state; it
 * is routed through IdleState to TearDownState, which undoes the registrations guided by the two
 * shared flags.
 */
package com.taldevo.core.connectivity.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.p2p.IWifiP2pManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.util.Log;

import com.taldevo.connectivity.api.ConnectionTechnology;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.connectivity.ConnectivityCallback;
import com.taldevo.core.connectivity.ConnectivityAdapter;
import com.taldevo.core.connectivity.listeners.PeerInfoConverter;
import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.core.state.StateClient;
import com.taldevo.utils.NetworkUtils;
import com.taldevo.utils.PatchUtils;
import com.taldevo.utils.PeerId;
import com.taldevo.utils.Reflection;
import com.taldevo.utils.StateMachine;
import com.taldevo.utils.p2p.WfdInfoAdapter;
import com.taldevo.utils.p2p.WifiP2pAdapter;
import com.taldevo.utils.p2p.WifiP2pAdapterListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AutonomousGoListener extends StateMachine implements ConnectivityAdapter {

    /**
     * Message codes shared with the state classes, each of which switches on these values.
     */
    static final int MSG_START_LISTENING = 1;
    static final int MSG_WIFI_STATE_CHANGED = 2;
    static final int MSG_GROUP_INFO_AVAILABLE = 4;
    static final int MSG_SET_LOCAL_IP = 5;
    static final int MSG_TEAR_DOWN = 6;

    private static final String TAG = "AutonomousGOListener";

    private String localIp;

    private StateClient peerNotifier = new StateClient();

    /**
     * Connected clients keyed by P2P device address; a client is stored only after it converts to
     * a PeerInfo.
     */
    private Map<String, WifiP2pDevice> connectedPeers = new ConcurrentHashMap();

    private IdleState idleState = new IdleState(this);
    private InitialState startState = new InitialState(this);

    /**
     * Assigned by WaitingForWifiState.enter each time that state is entered and null before then,
     * which is why TearDownState checks p2pListenerRegistered before touching it.
     */
    WifiP2pAdapter wifiP2pHelper;

    WaitingForWifiState waitingForWifiState = new WaitingForWifiState(this);

    ListeningState listeningState = new ListeningState(this);

    TearDownState tearDownState = new TearDownState(this, this,
            MSG_TEAR_DOWN);

    /**
     * Set when WaitingForWifiState registers the receiver and listener and cleared when they are
     * removed, so tear-down undoes only what is currently registered.
     */
    boolean wifiReceiverRegistered = false;
    boolean p2pListenerRegistered = false;

    final BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);

    WifiP2pAdapterListener p2pGroupListener = new P2pGroupListener(this);

    final Context context;

    public AutonomousGoListener(Context context, String ip) {
        super(TAG);
        this.context = context;

        this.localIp = ip;

        // Every other state is a child of idleState, so any message a child leaves unhandled,
        // MSG_TEAR_DOWN in particular, falls through to IdleState.
        addState(idleState);

        addState(startState, idleState);
        addState(waitingForWifiState, idleState);
        addState(listeningState, idleState);
        addState(tearDownState, idleState);

        setInitialState(startState);

        setDbg(true);
        // Calls StateMachine.start directly because this class overrides start() to send
        // MSG_START_LISTENING; the machine runs from here but stays in InitialState until start()
        // is called.
        super.start();
    }

    @Override
    protected Class getLogClass() {
        return getClass();
    }

    void setLocalIp(String ip) {
        this.localIp = ip;
    }

    void prepareListening() {
        Log.d(TAG, "prepareListening()");

        setLocalIp(localIp);
    }

    /**
     * Reconciles connectedPeers with the group's current client list: first every stored peer no
     * longer in the group is removed, reported and has its ARP entry flushed, then each new client
     * is added. For example, stored {A, B} and clients {B, C} remove A, keep B and add C.
     */
    void onGroupInfoAvailable(WifiP2pGroup group) {

        Collection<WifiP2pDevice> clients = group.getClientList();
        Log.d(TAG, "onGroupInfoAvailable(): clients="+clients.size());

        // Iterates over a copy so removePeer can change the map during the loop.
        for(WifiP2pDevice wpd : new ArrayList<>(connectedPeers.values())) {
            if(!clients.contains(wpd)) {
                removePeer(wpd.deviceAddress);
                flushArpEntry(wpd);
            }
        }

        // When this system property is true, clients without WFD info are skipped and never added.
        boolean ignoreNonMiracast = SystemProperties.getBoolean("taldevo.miracastignore", false);

        for(WifiP2pDevice wpd : clients) {

            if(!WfdInfoAdapter.hasWfdInfo(wpd) && ignoreNonMiracast) {
                Log.d(TAG, "Ignoring client " + wpd.deviceAddress + " since it's not a miracast peer");
            }
            else if(!connectedPeers.containsKey(wpd.deviceAddress)) {
                addPeer(wpd);
            }
        }
    }

    /**
     * A client whose conversion returns null is not stored, so it is tried again on the next group
     * update.
     */
    private void addPeer(WifiP2pDevice wpd) {
        PeerInfo peerInfo = PeerInfoConverter.toPeerInfo(TAG, wpd, wifiP2pHelper);

        if(peerInfo != null) {
            connectedPeers.put(wpd.deviceAddress, wpd);
            peerNotifier.notifyPeer(peerInfo, ACTION_PEER_CONNECTIVITY_STATE_CHANGED, null);
        }
    }

    /**
     * Reports the peer as DISCONNECTED with no address; used both for clients gone from the group
     * and for local disconnects.
     */
    private void removePeer(String p2pPeerAddress) {
        Log.d(TAG, "removePeer() peer="+p2pPeerAddress);

        PeerId peerId = PeerInfoConverter.createPeerId(p2pPeerAddress);
        connectedPeers.remove(peerId.getUniqueId());
        PeerConnInfo connectivityInfo = PeerInfoConverter.createPeerConnInfo(peerId.getUniqueId(), null, NetworkInfo.State.DISCONNECTED);

        Bundle extras = new Bundle();
        PeerInfo.putParcelable(extras, connectivityInfo);
        PeerInfo peerInfo = new PeerInfo(peerId, extras);
        peerNotifier.notifyPeer(peerInfo, ACTION_PEER_CONNECTIVITY_STATE_CHANGED, null);
    }
    
    /**
     * Looks the client's IP up in the ARP table and flushes that entry; a missing entry or an
     * IllegalAccessException is only logged.
     */
    private void flushArpEntry(WifiP2pDevice wpd) {
        String remoteIp = WifiP2pAdapter.getRemoteIpFromArp(wpd);
        if(remoteIp == null) {
            Log.w(TAG, "No arp entry for peer: " + wpd);
        }
        else {
            try {
                Log.d(TAG, "Flushing arp cached for ip : " + remoteIp);
                Log.d(TAG, "Arp entry flushed: \n"+NetworkUtils.flushArpEntry(remoteIp));
            } catch (IllegalAccessException e) {
                Log.w(TAG, "IllegalAccessException : " + e.getMessage(),e);
            }
        }
    }

    @Override
    public void stop() {}

    /**
     * Only queues MSG_START_LISTENING; InitialState handles it by moving to WaitingForWifiState,
     * and every other state leaves it unhandled.
     */
    @Override
    public void start() {
        Log.d(TAG, "startListening()");
        sendMessage(MSG_START_LISTENING);
    }

    /**
     * The callback travels as the message object and is invoked by TearDownState after the
     * receiver and listener are removed.
     */
    @Override
    public void tearDown(ConnectivityCallback connectivityCallback) {
        sendMessage(obtainMessage(MSG_TEAR_DOWN,connectivityCallback));
    }

    @Override
    public void registerListener(OnStateChangedListener onStateChangedListener) {
        peerNotifier.setListener(onStateChangedListener);
    }

    /**
     * Always reports connected, whatever state the machine is in.
     */
    @Override
    public boolean isConnected() {
        return true;
    }

    /**
     * Accepts only a non-null PeerId whose local context is the MIRACAST name and whose unique id
     * is a key in connectedPeers; anything else is logged and ignored.
     */
    @Override
    public void disconnectPeer(PeerId peerId) {

        if((peerId == null) || (!peerId.getLocalContext().equals(ConnectionTechnology.MIRACAST.toString()))) {
            Log.d(TAG, "disconnect called with invalid peer " + peerId + ", ignoring");
            return;
        }

        if(!connectedPeers.containsKey(peerId.getUniqueId())) {
            Log.w(TAG, "disconnect, peer " + peerId + ", not connected, ignoring");
            return;
        }

        Log.d(TAG, "disconnect, peer " + peerId);

        // With the patch installed the client is removed through the P2P service and
        // connectedPeers is not touched here; otherwise the peer is dropped and reported locally.
        if(PatchUtils.isPatchInstalled("taldevo.p2p_rmv_client.ver")) {
            removeClientViaP2pPatch(peerId.getUniqueId());
        }
        else {
            removePeer(peerId.getUniqueId());
        }
    }

    /**
     * Fetches the P2P state machine's messenger through reflection and sends it a message carrying
     * a device built from the address; a null messenger or any exception is logged and not
     * rethrown.
     */
    private void removeClientViaP2pPatch(String peerAddress) {
        Log.d(TAG, "p2pRemoveClientPatch: device=" + peerAddress);

        IWifiP2pManager manager = IWifiP2pManager.Stub.asInterface(
                ServiceManager
                        .getService(Context.WIFI_P2P_SERVICE));

        try {
            Messenger messenger = (Messenger) Reflection.invokeMethodSafe(IWifiP2pManager.class, manager,
                    "getP2pStateMachineMessenger", new Class[]{}, new Object[]{}).value;

            if(messenger != null) {
                Message msg = Message.obtain(null, 143400, new WifiP2pDevice(peerAddress));
                messenger.send(msg);
            }
            else {
                Log.e(TAG, "p2pRemoveClientPatch: messenger is null!");
            }
        } catch (Exception ex) {
            Log.e(TAG, "p2pRemoveClientPatch: Invoking p2p remove client failed!", ex);
        }
    }

    @Override
    public void setName(String localPeerName) {
        sendMessage(MSG_SET_LOCAL_IP, localPeerName);
    }

    @Override
    public void disconnectPeer(String peerName) { }
}
