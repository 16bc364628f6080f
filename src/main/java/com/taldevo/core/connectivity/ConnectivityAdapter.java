/*
 * Connectivity API extended with a query for whether it is connected.
 */
package com.taldevo.core.connectivity;

public interface ConnectivityAdapter extends ConnectivityApi {
    boolean isConnected ();
}
