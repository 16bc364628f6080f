package com.taldevo.connectivity.api;

/**
 * Event listener held by a PeerConnectivityManager. Nothing implements or calls it yet.
 */
public interface ReconnectPolicy {
}
