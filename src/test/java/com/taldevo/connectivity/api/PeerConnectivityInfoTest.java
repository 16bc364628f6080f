/*
 * Checks two properties of peer connectivity records built by one helper: records with the same
 * address collapse into a single set entry even when their names and last-connected values differ,
 * and the peer comparator orders last-connected values of different string lengths the same way
 * whichever side is asked first.
 */
package com.taldevo.connectivity.api;

import static org.junit.Assert.assertEquals;

import com.taldevo.core.state.PeerInfo;
import com.taldevo.utils.PeerId;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeerConnectivityInfoTest {

    /**
     * Only the address, name and last-connected string vary; every other constructor argument is
     * fixed, so any difference between two records comes from those three.
     */
    private static PeerConnectivityInfo info(String address, String name, String lastConnected) {
        return new PeerConnectivityInfo(false, false, name, lastConnected, false, false, new PeerConnectivityInfoInternal(
                ConnectionTechnology.NETCAST, address, null, name, null, null, PlatformType.UNDEFINED, null, true));
    }

    @Test
    public void infosOfOnePeerAreOneEntry() {
        assertEquals(1, new HashSet<>(Arrays.asList(info("tv", "TV", ""), info("tv", "Living room", "5"))).size());
    }

    @Test
    public void peersWithLastConnectedValuesOfOtherLengthsSortOneWay() {
        PeerInfo a = PeerInfo.of(new PeerId("a", "NETCAST"), info("a", "A", "99"));
        PeerInfo b = PeerInfo.of(new PeerId("b", "NETCAST"), info("b", "B", "100"));
        PeerInfoComparator comparator = new PeerInfoComparator();
        // With "99" and "100", plain string order would put "100" first, so a result of -1 then 1
        // shows that a sorts before b and that the reversed call agrees.
        assertEquals(List.of(-1, 1), List.of(Integer.signum(comparator.compare(a, b)), Integer.signum(comparator.compare(b, a))));
    }
}
