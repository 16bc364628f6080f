/*
 * Reads a peer's security policy bit mask from its extras to decide whether a password or
 * encryption is needed.
 */
package com.taldevo.connectivity.api;

import com.taldevo.core.state.PeerInfo;

public class SecurityPolicy {
    /**
     * The flags are bits and can be combined; for example 0x3 asks for both a password and
     * encryption.
     */
    public final static int POLICY_NONE = 0x00;
    public final static int POLICY_PASSWORD = 0x1;
    public final static int POLICY_ENCRYPTION = 0x2;

    /**
     * True only when the peer is non-null, its policy has the password bit and no password string
     * is stored; a missing policy extra counts as POLICY_NONE, so the result is false.
     */
    public static boolean isPasswordRequiredAndMissing(PeerInfo peerInfo) {
        return  peerInfo != null &&
                (peerInfo.getExtras().getInt(ConnectivityClient.EXTRA_SECURITY_POLICY, POLICY_NONE) & POLICY_PASSWORD) != 0 &&
                peerInfo.getExtras().getString("com.taldevo.connectivity.extra.PEER_INFO_PASSWORD") == null;
    }

    public static boolean isEncryptionRequired(PeerInfo peerInfo) {
        // A null peer or a policy without the encryption bit gives false.
        return (peerInfo != null ? (peerInfo.getExtras().getInt(ConnectivityClient.EXTRA_SECURITY_POLICY, POLICY_NONE) & POLICY_ENCRYPTION) != 0 : false);
    }
}
