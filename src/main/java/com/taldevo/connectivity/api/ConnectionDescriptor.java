/*
 * Pairs a transport type with a connectivity type and classifies connectivity types as Wi-Fi based
 * or not.
 */
package com.taldevo.connectivity.api;

public class ConnectionDescriptor {

    /**
     * Holds the TransportType passed as the first constructor argument; the second argument goes
     * into the field below.
     */
    public TransportType endpoint;
    public ConnectivityType transport;

    public ConnectionDescriptor(TransportType endpoint, ConnectivityType connectivityType) {
        this.endpoint = endpoint;
        this.transport = connectivityType;
    }

    /**
     * Returns true only for WIFI_DIRECT and WIFI and false for every other value; a null type
     * throws NullPointerException from the switch.
     */
    public static boolean isWifiTransport(ConnectivityType type) {
        switch (type) {
            case WIFI_DIRECT:
            case WIFI:
                return true;
            default:
                return false;
        }
    }
}
