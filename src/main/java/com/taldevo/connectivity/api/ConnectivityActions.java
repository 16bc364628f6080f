/*
 * Holds the intent action strings for broadcasts announcing that a peer became available or that
 * none are available.
 */
package com.taldevo.connectivity.api;

public class ConnectivityActions {
    public static final String ACTION_PEER_AVAILABLE = "com.taldevo.connectivity.action.PEER_AVAILABLE";
    public static final String ACTION_NO_PEERS_AVAILABLE = "com.taldevo.connectivity.action.NO_PEERS_AVAILABLE";
}
