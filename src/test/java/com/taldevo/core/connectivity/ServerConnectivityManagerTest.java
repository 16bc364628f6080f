/*
 * Registers a server connectivity stub under the SERVER_CONNECTIVITY_MANAGER name through
 * ServiceManagerStandIn, wrapped as a remote binder. It then checks that the manager's
 * connectToPeer reaches the stub's connectPeer with a peer id equal to the one passed in.
 */
package com.taldevo.core.connectivity;

import static org.junit.Assert.assertEquals;

import com.taldevo.session.widock.ServiceManagerStandIn;
import com.taldevo.utils.PeerId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** SERVER_CONNECTIVITY_MANAGER is another app's service: the test plays it, across a binder. */
@RunWith(RobolectricTestRunner.class)
public class ServerConnectivityManagerTest {
    @Test
    public void theCallReachesTheServerService() {
        List<PeerId> asked = new ArrayList<>();
        ServiceManagerStandIn.serve("SERVER_CONNECTIVITY_MANAGER", ServiceManagerStandIn.remote(new ServerConnectivityStub() {
            @Override
            public void connectPeer(PeerId id) {
                asked.add(id);
            }
        }));

        new ServerConnectivityManager(RuntimeEnvironment.getApplication()).connectToPeer(new PeerId("tv", "NETCAST"));
        // Exactly one call is expected, carrying an id equal to the one given to connectToPeer.
        assertEquals(List.of(new PeerId("tv", "NETCAST")), asked);
    }
}
