/*
 * Lists the connection technologies a session can be started with.
 */
package com.taldevo.connectivity.api;

public enum ConnectionTechnology {
    MIRACAST,
    WIVU,
    NETCAST,
    WIFIAP
}
