/*
 * Gives a client app one object for connectivity and defines the intent action and extra keys used
 * to describe connectivity and peer state. Every operation is forwarded to a single
 * ConnectivityManager2 made in the constructor, so this class keeps no state of its own beyond
 * that reference. A typical use is to construct it, register state and peer listeners, call start,
 * then connectToPeer, and finally stop and release. The constants are plain strings and ints
 * shared with other classes; SecurityPolicy, for example, reads EXTRA_SECURITY_POLICY from a
 * peer's extras.
 */
package com.taldevo.connectivity.api;

import android.content.Context;
import android.os.Looper;

import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.utils.PeerId;

/**
 * Client app connectivity manager.
 */
public class ConnectivityClient {
    /**
     * Broadcast action names; each is a fully qualified string so it cannot clash with actions
     * from other packages.
     */
    public final static String ACTION_STATE_CHANGED = "com.taldevo.connectivity.action.STATE_CHANGED";
    public final static String ACTION_PEER_STATE_CHANGED = "com.taldevo.connectivity.action.PEER_STATE_CHANGED";
    public final static String ACTION_CONNECT = "com.taldevo.connectivity.action.CONNECT";
    public final static String ACTION_DISCONNECT = "com.taldevo.connectivity.action.DISCONNECT";
    /**
     * Extra keys for intents and bundles; SecurityPolicy reads EXTRA_SECURITY_POLICY as an int bit
     * mask.
     */
    public final static String EXTRA_PEER_MATCH_STRING = "com.taldevo.connectivity.extra.peer_match_string";
    public final static String EXTRA_PEER_MATCH_TYPE = "com.taldevo.connectivity.extra.PEER_MATCH_TYPE";
    public final static String EXTRA_START_SESSION_ON_CONNECTION = "com.taldevo.connectivity.extra.START_SESSION_ON_CONNECTION";
    public final static String EXTRA_LOCAL_ID = "com.taldevo.connectivity.extra.LOCAL_ID";
    public final static String EXTRA_PEER_LOST = "com.taldevo.connectivity.extra.PEER_LOST";
    public final static String EXTRA_WIFI_SSID_WHEN_CONNECTED = "com.taldevo.connectivity.extra.WIFI_SSID_WHEN_CONNECTED_EXTRA";
    public final static String EXTRA_WIFI_SSID_WHEN_DISCOVERED = "com.taldevo.connectivity.extra.WIFI_SSID_WHEN_DISCOVERED_EXTRA";
    public final static String EXTRA_SECURITY_POLICY = "com.taldevo.connectivity.extra.SECURITY_POLICY";
    public final static String EXTRA_IS_DIRECT_CONNECTION = "com.taldevo.connectivity.extra.IS_DIRECT_CONNECTION";
    public final static String EXTRA_PLATFORM_TYPE = "com.taldevo.connectivity.extra.PLATFORM_TYPE_EXTRA";
    public final static String EXTRA_IS_ACTIVE_PEER = "com.taldevo.connectivity.extra.IS_ACTIVE_PEER_EXTRA";
    public final static String EXTRA_IS_DISCOVERED = "com.taldevo.connectivity.extra.IS_DISCOVERED_EXTRA";
    public final static String EXTRA_INFO = "com.taldevo.connectivity.extra.EXTRA_INFO_EXTRA";

    /**
     * Names for the two tethering kinds, Wi-Fi and USB.
     */
    public final static String TETHERING_WIFI = "WiFiTethering";
    public final static String TETHERING_USB = "USBTethering";

    public static final int OPTION_ONE = 1;
    public static final int OPTION_TWO = 2;

    private static final String LOG_TAG = "ClientConnectivityManager";

    /**
     * Set once in a constructor and never reassigned, so every public method below acts on the
     * same manager instance.
     */
    private ConnectivityManager2 delegate;

    /**
     * C-tor
     * @param context
     */
    public ConnectivityClient(Context context) {
        delegate = new ConnectivityManager2(context);
    }
    /**
     * Same as the one-argument constructor, but the given Looper is passed on to the manager as
     * well.
     */
    public ConnectivityClient(Context context, Looper looper) {
        delegate = new ConnectivityManager2(context, looper);
    }
    /**
     * Returns the current state of ConnectivityClient
     * @return ConnectivityState
     */
    public ConnectivityState getConnectivityState() {
        return delegate.getConnectivityState();
    }

    /**
     * Registers a new listener for state changes
     * @param listener OnStateChangedListener
     */
    public void registerStateListener(OnStateChangedListener listener) {
        delegate.registerStateListener(listener);
    }
    /**
     * Registers a new listener for peer state changes
     * @param listener ConnectivityServiceListener
     */
    public void registerPeerListener(ConnectivityServiceListener listener) {
        delegate.registerPeerListener(listener);
    }
    /**
     * Forwards to the manager's start; listeners are best registered before this so no early
     * change is missed.
     */
    public void start(){
        delegate.start();
    }
    /**
     * Maps to the manager's stopManager rather than a method named stop.
     */
    public void stop() {
        delegate.stopManager();
    }
    /**
     * Forwards the peer id unchanged to the manager.
     */
    public void connectToPeer(PeerId peerId) {
        delegate.connectToPeer(peerId);
    }
    /**
     * Release resources used by this class
     */
    public void release() {
        // Forwards to releaseResources; call it after stop once the client is no longer needed.
        delegate.releaseResources();
    }

}
