package com.taldevo.core.connectivity;

/**
 * Adds a connection check on top of the ConnectivityApi calls.
 */
public interface ConnectivityState2 extends ConnectivityApi {
    boolean isConnected ();
}
