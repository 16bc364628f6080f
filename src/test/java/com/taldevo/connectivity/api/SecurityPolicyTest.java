/*
 * Verifies how the security policy helpers read a peer's extras, which hold a policy integer of
 * bit flags and an optional password string. The helper builds a peer from the chosen inputs and
 * joins both answers into one string, so each assertion covers one combination.
 */
package com.taldevo.connectivity.api;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.utils.PeerId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityPolicyTest {

    /**
     * A null policy leaves the policy key out of the bundle, so that case tests an absent key
     * rather than a zero value; the password is always put, possibly as null.
     */
    private static String check(Integer policy, String password) {
        Bundle extras = new Bundle();
        if (policy != null) {
            extras.putInt(ConnectivityClient.EXTRA_SECURITY_POLICY, policy);
        }
        extras.putString("com.taldevo.connectivity.extra.PEER_INFO_PASSWORD", password);
        PeerInfo peer = new PeerInfo(new PeerId("monitor", "MIRACAST"), extras);
        return SecurityPolicy.isPasswordRequiredAndMissing(peer) + " " + SecurityPolicy.isEncryptionRequired(peer);
    }

    @Test
    public void readsThePolicyBitsAndThePasswordOfAPeer() {
        assertEquals("false false", check(null, null));
        assertEquals("true false", check(SecurityPolicy.POLICY_PASSWORD, null));
        // A password that is present clears the password requirement even though the password bit
        // is set.
        assertEquals("false false", check(SecurityPolicy.POLICY_PASSWORD, "secret"));
        assertEquals("false true", check(SecurityPolicy.POLICY_ENCRYPTION, null));
        assertEquals("true true", check(SecurityPolicy.POLICY_PASSWORD | SecurityPolicy.POLICY_ENCRYPTION, null));
        // Because of the short-circuit, the assertion passes only if the first helper returns
        // false, and then the second must also return false for a null peer.
        assertEquals(false, SecurityPolicy.isPasswordRequiredAndMissing(null) || SecurityPolicy.isEncryptionRequired(null));
    }
}
