/*
 * Immutable holder for a peer's name, GUID and encryption key.
 */
package com.taldevo.connectivity.api;

public class PairingInfo {
    public final String peerName;
    public final String peerGuid;
    public final String encryptionKey;

    @Override
    public String toString() {
        return "PairingInfo{" +
                "peerName='" + peerName + '\'' +
                ", peerGuid='" + peerGuid + '\'' +
                ", encryptionKey='" + encryptionKey + '\'' +
                '}';
    }

    /**
     * Stores the three values as given, with no null or format checks.
     */
    public PairingInfo(String peerName, String peerGuid, String encryptionKey) {
        this.peerName = peerName;
        this.peerGuid = peerGuid;
        this.encryptionKey = encryptionKey;
    }
}
