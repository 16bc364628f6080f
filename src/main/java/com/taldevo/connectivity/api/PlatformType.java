/*
 * Lists the platform kinds a peer can report, with UNDEFINED as the first value.
 */
package com.taldevo.connectivity.api;

public enum PlatformType
{
    UNDEFINED,
    ANDROID,
    WINDOWS,
    RPI,
    SIMULATOR,
    TALDEVO_UNKNOWN
}
