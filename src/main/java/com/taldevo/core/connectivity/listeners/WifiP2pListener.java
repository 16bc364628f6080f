/*
 * Runs the Wi-Fi P2P listening side as a hierarchical state machine on the main looper. Public
 * calls such as startPublish, startListening and disconnect only post messages, so state work runs
 * on that looper. The states receive this object as owner and share its fields: the adapter,
 * client callbacks, peer connection, background handler and the list of known p2p interfaces. A
 * separate handler thread runs interface polls, because getP2pInterfaces can block. Under the
 * error root, readyState, publishedState (with discovery, listening and connecting) and
 * connectedState nest under discoveringState.
 */
package com.taldevo.core.connectivity.listeners;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.util.Log;
import android.widget.Toast;

import com.android.internal.util.State;
import com.taldevo.connectivity.api.ConnectionTechnology;
import com.taldevo.utils.StateMachine;
import com.taldevo.utils.p2p.AdapterFactory;
import com.taldevo.utils.p2p.DefaultAdapterFactory;
import com.taldevo.utils.p2p.WifiP2pAdapter;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class WifiP2pListener extends StateMachine implements ListenerEvents
{
    private WifiP2pInfo p2pInfo;

    /**
     * Read by the states and by getPin; getPin falls back to a fixed pin while this field is null.
     */
    WifiP2pAdapter p2pAdapter;
    String deviceName;

    WifiManager wifiManager;

    /**
     * ConnectedState passes this field to onConnected on entry and sets it to null on exit.
     */
    PeerConnection peerConnection;

    private HandlerThread handlerThread;
    /**
     * Runnables posted here only send messages back to the machine, so state changes still happen
     * on the main looper.
     */
    Handler handler;

    /**
     * The state classes use these codes as bare literals with the names in comments, so
     * renumbering a code here requires editing each matching case there.
     */
    private final static int MSG_START_LISTENING    = 1;
    private final static int MSG_STOP_LISTENING     = 2;
    private final static int MSG_START_PUBLISH      = 3;
    private final static int MSG_STOP_PUBLISH       = 4;
    private final static int MSG_DISCOVERY_STARTED  = 5;
    private final static int MSG_DISCOVERY_STOPPED  = 6;
    private final static int MSG_PEERS_CHANGED      = 7;
    private final static int MSG_GROUP_STATE        = 8;
    private final static int MSG_PEER_CONNECTED     = 9;

    private final static int MSG_PEER_DISCONNECTED  = 10;
    private final static int MSG_DISCOVERY_FAILED   = 11;
    private final static int MSG_THIS_DEVICE_CHANGED = 12;

    private final static int MSG_DISCONNECT         = 13;
    private final static int MSG_DISCOVER_PEERS     = 14;
    private final static int MSG_DISCONNECT_FAILED  = 15;
    private final static int MSG_SET_DEVICE_NAME    = 16;
    private final static int MSG_REQUEST_GROUP_INFO = 17;
    private final static int MSG_CONNECT            = 18;
    private final static int MSG_WIFI_DISABLED      = 20;
    private final static int MSG_WIFI_ENABLED       = 21;
    private final static int MSG_RECONNECT          = 22;
    private final static int MSG_SESSION_STARTED    = 23;
    private final static int MSG_READY              = 24;

    private final static int MSG_STOP_DISCOVERY     = 25;
    private final static int MSG_QUERY_PEERS        = 26;
    private final static int MSG_GROUP_TIMEOUT      = 27;

    private final static int MSG_POLL_PEERS         = 28;
    private final static int MSG_CHECK_PEER_COUNT   = 29;

    /**
     * The states use literal delays matching these constants, such as 500 for SHORT_DELAY_MS and
     * 45000 for CONNECT_TIMEOUT_MS, so editing a value here has no effect on them.
     */
    private final static int SHORT_DELAY_MS    = 500;
    private final static int TIMEOUT_MS        = 5000;
    private final static int GROUP_TIMEOUT_MS  = 35000;
    private final static int RETRY_TIMEOUT_MS  = 5000;
    private final static int CONNECT_TIMEOUT_MS= 45000;
    private final static int CHECK_INTERVAL_MS = 5000;
    private final static int POLL_INTERVAL_MS  = 100;

    private final static String TAG = "WifiP2pListener";

    AdapterFactory adapterFactory;
    Context context;

    /**
     * Root of the tree: ErrorState logs and swallows any message that no other state handled,
     * except MSG_PEERS_CHANGED.
     */
    private State rootState = new ErrorState(this);
    State initState = new InitState(this);

    private State discoveringState = new DiscoveringState(this);

    State readyState = new ReadyState(this);
    private State publishedState = new PublishedState(this);
    private State discoveryState = new DiscoveryState(this);
    private State listeningState = new ListeningState(this);

    State connectingState = new ConnectingState(this);
    State connectedState = new ConnectedState(this);

    private State disablingWifiState = new DisablingWifiState(this);

    /**
     * Where ConnectingState returns after a peer loss, a failed group or a reconnect.
     */
    State defaultState = discoveryState;



    /**
     * Stands in for the client's callbacks until listening starts; it only logs warnings.
     */
    ConnectionCallbacks nullCallback = new NullCallback(this);

    /**
     * The client's callbacks, set when listening starts, and the states the others move to.
     */
    ConnectionCallbacks connectionCallbacks = nullCallback;
    State waitingState = readyState;
    State idleState = discoveryState;
    State stoppedState = discoveryState;


    /**
     * The machine runs on the application's main looper, so state callbacks reach clients on that
     * thread.
     */
    public WifiP2pListener(Context context, String name) {
        super("WifiP2pListener", context.getMainLooper());
        init(context, name, new DefaultAdapterFactory());
    }


    public WifiP2pListener(Context context, String name, AdapterFactory factory) {
        super("WifiP2pListener", context.getMainLooper());
        init(context, name, factory);
    }


    /**
     * Field initializers have already built every state before this runs. The handler thread
     * starts before start(), so a state posting a poll on its first message finds the handler
     * ready.
     */
    private void init(Context context, String name, AdapterFactory factory) {
        this.context = context;
        this.deviceName = name;
        this.adapterFactory = factory;

        this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        handlerThread = new HandlerThread("P2P Interface Query Thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        /*
         * Initialize the state machine states
         */
        addState(rootState);
            // Indentation mirrors the parent links. An unhandled message climbs from the current
            // state through its parents up to rootState.
            addState(initState, rootState);
            addState(discoveringState, rootState);
                addState(readyState, discoveringState);
                addState(publishedState, discoveringState);
                    addState(discoveryState, publishedState);
                    addState(listeningState, publishedState);
                    addState(connectingState, publishedState);
                addState(connectedState, discoveringState);
            addState(disablingWifiState, rootState);

        // start() comes last, so the first message is processed against the complete tree.
        setInitialState(initState);
        start();
    }

    @Override
    public void startPublish() {
        Log.d(TAG, "startPublish");

        // The taldevo.sink.noie property only triggers a warning toast; publishing goes ahead
        // either way.
        final boolean noIe = SystemProperties.getBoolean("taldevo.sink.noie",false);

        // Toast.makeText needs a thread that has a Looper, so this method must be called from such
        // a thread, for example the main thread.
        if (noIe) {
            Toast.makeText(this.context, "WARNING!!! IEs are disabled, you can only connect from WINDOWS !!!!!!", Toast.LENGTH_LONG).show();
        }

        sendWhat(MSG_START_PUBLISH);
    }

    @Override
    public void stopPublish() {
        Log.d(TAG, "stopPublish");
        // Dropping a queued start first keeps an earlier, still pending start from running after
        // this stop.
        cancelWhat(MSG_START_PUBLISH);
        sendWhat(MSG_STOP_PUBLISH);
    }

    @Override
    public void startListening(ConnectionCallbacks callback) {
        Log.d(TAG, "startListening");
        // The callback travels in the message object, so it is installed on the machine's looper
        // rather than on the calling thread.
        sendMessage(obtainMessage(WifiP2pListener.MSG_START_LISTENING, callback));
    }

    @Override
    public void stopListening() {
        Log.d(TAG, "stopListening");
        sendWhat(WifiP2pListener.MSG_STOP_LISTENING);
    }

    @Override
    public void disconnect(PeerConnection peerConnection) {
        // The argument is ignored; the message targets whatever connection the machine currently
        // holds, and ConnectingState defers it.
        sendWhat(MSG_DISCONNECT);
    }

    @Override
    public String getPin(int numDigits) {
        return (p2pAdapter == null) ?
                "0000" :
                p2pAdapter.generateRandomPin(numDigits);
    }


    public void onDeviceNameChanged(String newName) {
        // The new name travels as the message object.
        sendWhat(MSG_SET_DEVICE_NAME, newName);
    }


    /* package */final List<NetworkInterface> getP2pInterfaces() {
        // Returns p2p-prefixed interfaces not already in p2pInterfaces. _retries starts at 5 and
        // the finally block lowers it on every pass. The loop therefore makes at most six attempts
        // (5 down to 0) on repeated SocketException, sleeping 1 s after each, then returns an
        // empty list.
        List<NetworkInterface> _ret = new ArrayList<NetworkInterface>();
        int _retries = 5;
        do {
            try {
                Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
                while (ifaces.hasMoreElements()) {
                    NetworkInterface _if = ifaces.nextElement();
                    if (_if.getName().startsWith("p2p-")) {
                        // Interfaces already recorded are skipped, so callers treat a non-empty
                        // result as a newly appeared group interface.
                        if (!p2pInterfaces.contains(_if)) {
                            _ret.add(_if);
                        }
                    }
                }
                return _ret;
            }
            catch (final SocketException ex) {
                ex.printStackTrace();
                // Sleeping blocks the calling thread, which is why the polling runnables call this
                // method on the background handler.
                SystemClock.sleep(1000);
            }
            finally {
                _retries--;
            }
        } while (_retries >=0);
        return _ret;
    }

    /**
     * Records every p2p interface now present, so later polls report only interfaces created
     * afterwards.
     */
    private void addP2pInterfaces() {
        List<NetworkInterface> ifaces = getP2pInterfaces();
        p2pInterfaces.addAll(ifaces);
    }

    /* package */final void clearP2pInterfaces() {
        p2pInterfaces.clear();
    }


    List<NetworkInterface> p2pInterfaces = new ArrayList<NetworkInterface>();



    int savedScanAlwaysEnabled = 0;

    /**
     * Returns null when, on API 18 or later, the group is not formed, or when the group owner's IP
     * is unknown. As group owner, it takes the port of the first client that reports a nonzero
     * one. As a client, it asks for the owner's port. Example: clients reporting 0 and 7240 give
     * 7240; if every client reports 0, the port comes from MiracastPorts, 7236 unless the property
     * is set.
     */
    SourcePeerConnection buildSourceConnection(WifiP2pGroup group, WifiP2pInfo info) {
        int port = 0;
        // Below API 18 the group is not examined at all, so the port stays 0 and the default port
        // is used.
        if (Build.VERSION.SDK_INT >= 18) {
            if (info.groupFormed) {
                Log.d(TAG, "onGroupInfo -- group was formed");
                Log.d(TAG, " onGroupInfo -- group.isGroupOwner(): " + group.isGroupOwner());
                Log.d(TAG, "onGroupInfo -- group.getOwner().deviceAddress:  " + group.getOwner().deviceAddress);
                Log.d(TAG, "onGroupInfo -- info.isGroupOwner:  " + info.isGroupOwner);
                if (group.isGroupOwner()) {
                    // Use the port of the first client that reports one
                    for (WifiP2pDevice peer : group.getClientList()) {
                        Log.d(TAG, "onGroupInfo -- peer.isGroupOwner():" + peer.isGroupOwner());
                        Log.d(TAG, "onGroupInfo -- peer.deviceAddress:" + peer.deviceAddress);
                        Log.d(TAG, "onGroupInfo -- calling getMiracastSourcePort");

                        port = p2pAdapter.getRemotePort(peer);

                        if (port != 0) {
                            break;
                        }
                    }
                } else {
                    WifiP2pDevice peer = group.getOwner();
                    port = p2pAdapter.getRemotePort(peer);
                }
            } else {
                Log.e(TAG, "onGroupInfo -- group was NOT formed");
                return null;
            }
        }

        if (port != 0) {
            Log.d(TAG, "onGroupInfo -- port is " + port);
        }
        else {
            Log.e(TAG, "onGroupInfo -- Could not read Miracast port. Connection might not be from a Miracast source");
            port = MiracastPorts.getDefaultRtspPort();
            Log.e(TAG, "onGroupInfo -- Defaulting to port " + port);
        }

        // The connection's IP is the group owner's, taken from the adapter.
        String sourceIp = p2pAdapter.getGroupOwnerIp(info);
        if (sourceIp == null) {
            Log.e(TAG, "Could not find peer IP");
            return null;
        }

        return new SourcePeerConnection(ConnectionTechnology.MIRACAST, sourceIp, "", port);
    }



    /**
     * quitSafely lets posted runnables that are already due finish and drops delayed ones before
     * the thread ends.
     */
    @Override
    protected void onQuitting() {
        // The interface poll thread lives as long as the machine.
        handlerThread.quitSafely();
    }

    @Override
    protected Class getLogClass() {
        // Returns the runtime class, so a subclass logs under its own class.
        return this.getClass();
    }
}
