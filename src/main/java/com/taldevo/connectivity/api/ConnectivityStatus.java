package com.taldevo.connectivity.api;

/**
 * Parcelled by ordinal in ConnectivityState, so inserting or reordering values changes the meaning
 * of parcelled data.
 */
public enum ConnectivityStatus {
    IDLE,

    DISCOVERING,

    DISCOVERY_EXPIRED,

    /**
     * attempting to connect to a peer.
     */
    CONNECTING,

    CANCELLING_CONNECTION_ATTEMPT,

    CONNECTED,

    DISCONNECTING

}
