/*
 * Checks that StateManager stores, merges, broadcasts and returns state published through a
 * StateClient. The service manager starts the StateManagerService entry, a StateBroadcastRegistrar
 * records each broadcast action with its peer and state, and the client publishes two pieces of
 * peer state and one service state. The two Parcelables published for the same PeerId end up under
 * a single peer. The broadcasts arrive later, so the test waits for all three of them.
 */
package com.taldevo.core.state;

import static com.taldevo.os.servicemanager.ServiceManagerTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Point;
import android.graphics.Rect;

import com.taldevo.core.session.ServerSessionManagerState;
import com.taldevo.os.servicemanager.ServiceManagerTestSupport;
import com.taldevo.utils.PeerId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceManagerTestSupport.ShadowServiceLists.class, ServiceManagerTestSupport.ShadowRunningServices.class})
public class StateManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ServiceManagerTestSupport.stop();
    }

    @Test
    public void publishedStateIsStoredMergedBroadcastAndReturned() {
        ServiceManagerTestSupport.start("STATE_MANAGER::*/com.taldevo.core.state.StateManagerService");
        List<Object[]> heard = new ArrayList<>();
        // The registrar listens for the two action strings passed here, the same ones given to
        // notifyPeer and notifyServiceState below.
        new StateBroadcastRegistrar(app, "test.PEER", "test.SERVICE")
                .start((action, peer, state) -> heard.add(new Object[] {action, peer, state}));
        StateManager manager = new StateManager(app);
        StateClient client = new StateClient(manager.getStateListener());
        PeerId id = new PeerId("192.168.49.1", "192.168.49.20");

        // A Point and a Rect for the same id are merged into one peer holding both, and each is
        // fetched back by its class.
        client.notifyPeer(PeerInfo.of(id, new Point(1, 2)), "test.PEER");
        client.notifyPeer(PeerInfo.of(id, new Rect(0, 0, 3, 4)), "test.PEER");
        client.notifyServiceState(new ServerSessionManagerState(ServerSessionManagerState.STATE_RUNNING), "test.SERVICE");

        // getState is read right after publishing, with no waiting, while the broadcasts below
        // need idleUntil.
        StateManager.State state = manager.getState();
        assertEquals(1, state.getPeers().size());
        assertEquals(new Point(1, 2), state.getPeer(id).getParcelable(Point.class));
        assertEquals(new Rect(0, 0, 3, 4), state.getPeer(id).getParcelable(Rect.class));
        assertEquals(ServerSessionManagerState.STATE_RUNNING, state.getServiceState(ServerSessionManagerState.class).state);
        idleUntil(() -> heard.size() == 3);
        // Index 1 is the second peer broadcast, whose PeerInfo already holds the Rect. The service
        // broadcast at index 2 carries no peer, only the whole State.
        assertEquals("test.PEER", heard.get(1)[0]);
        assertEquals(new Rect(0, 0, 3, 4), ((PeerInfo) heard.get(1)[1]).getParcelable(Rect.class));
        assertEquals(null, heard.get(2)[1]);
        assertEquals(ServerSessionManagerState.STATE_RUNNING,
                ((StateManager.State) heard.get(2)[2]).getServiceState(ServerSessionManagerState.class).state);
    }
}
