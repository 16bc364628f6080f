/*
 * Failure kinds carried by ConnectivityState, which parcels them by ordinal, so reordering
 * constants changes what a reader decodes.
 */
package com.taldevo.connectivity.api;

public enum ConnectivityError {
    INITIALIZATION_ERROR,

    DISCOVERY_ERROR,

    DISCOVERY_CANCELED,

    CONNECTION_FAILED,

    CONNECTION_CANCELED,

    PASSWORD_REQUIRED,

    DISCONNECTION_FAILED,

    GENERAL_ERROR
}
