package com.taldevo.connectivity.api;

/**
 * Transport of a ConnectionDescriptor; isWifiTransport counts both as Wi-Fi.
 */
public enum ConnectivityType {
    WIFI_DIRECT,
    WIFI
}
