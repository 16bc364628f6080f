/*
 * Shared integer flags and the JSON key names used in discovery payloads. The string keys are the
 * same names MessageFactory writes into payloads, mostly as literals; only createSinkMessage reads
 * one from here, COUNTER. The integer type flags are a separate set from the type constants in
 * DiscoveryMessage.
 */
package com.taldevo.connectivity.api.discovery;

public class DiscoveryKeys {
    public static final int SESSION_ID_FLAG = 1;
    public static final int TYPE_PUBLISH_SOURCE = 2;
    public static final int TYPE_PUBLISH_INVITE = 3;

    public static final int PACKET_FLAG_SHORT = 0x100;
    public static final int PACKET_FLAG_LONG = 0x200;

    public static final String SESSION_ID = "session_id";
    public static final String SESSION_TIMESTAMP = "session_timestamp";
    public static final String DEVICE_ID = "device_id";
    public static final String DISCOVERY_PORT = "discovery_port";
    public static final String DEVICE_TYPE = "device_type";
    public static final String OS_VERSION = "os_version";
    public static final String DEVICE_VERSION = "device_version";
    public static final String MAC_ADDRESS = "mac_address";
    public static final String COUNTER = "counter";
    public static final String RTSP_PORT = "rtsp_port";
}
