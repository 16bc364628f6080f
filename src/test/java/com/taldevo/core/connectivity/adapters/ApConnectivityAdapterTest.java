/*
 * Exercises the AP connectivity adapter by calling its RMI service from RMI clients, as a remote
 * peer would, and reading the peer reports the adapter sends to the shared listener. A connect
 * with an address, RTSP port and source flag yields a connected peer with those extras, and a
 * disconnect on the per-peer service yields a disconnected report. tearDown reports the remaining
 * peer as disconnected and runs its callback, and after stop the service name no longer resolves.
 * Every client is recorded so the After step can close it along with the RMI manager.
 */
package com.taldevo.core.connectivity.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;

import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.transport.rmi.RmiError;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.rmi.client.RmiClient;
import com.taldevo.rmi.client.RmiClientTest;
import com.taldevo.rmi.client.RpcCallback;
import com.taldevo.rmi2.RmiManagerImpl;
import com.taldevo.utils.PeerId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The remote peer calls in over RMI (rmi/ server on 6407), as a TV or PC of the product does. */
@RunWith(RobolectricTestRunner.class)
public class ApConnectivityAdapterTest extends PeerReportTest {
    final List<RmiClient> clients = new ArrayList<>();

    /** Calls a method of an RMI service of this device, as the remote peer does. */
    void callIn(String service, String method, Object... args) throws Exception {
        // Each call opens a new client on port 6407 and records it for cleanup; the null callback
        // means the call's result is not awaited, since the test waits for the peer report
        // instead.
        RmiClient client = new RmiClient(RmiClientTest.serverHost(), 6407, service);
        clients.add(client);
        client.invoke(method, null, args);
    }

    @After
    public void stopRmi() {
        clients.forEach(RmiClient::tearDown);
        RmiManagerImpl.getInstance(context).tearDown();
    }

    @Test
    public void remoteConnectReportsThePeerAndItsDisconnect() throws Exception {
        ApConnectivityAdapter adapter = new ApConnectivityAdapter(context, "WIFIAP", "ap_protocol", 3);
        adapter.registerListener(listener);
        adapter.start();

        callIn("ap_protocol", "connect", "tv", "192.168.49.1", 7300, true);
        PeerInfo tv = nextPeer();
        assertEquals(new PeerId("tv", "WIFIAP"), tv.getPeerId());
        assertEquals(NetworkInfo.State.CONNECTED, state(tv));
        assertEquals(7300, tv.getExtras().getInt("com.taldevo.server.connectivity.extra.RTSP_PORT"));
        assertTrue(tv.getExtras().getBoolean("com.taldevo.server.connectivity.extra.IS_SOURCE"));

        // The per-peer service name is the adapter's service name followed by the peer id, here
        // "tv".
        callIn("ap_protocoltv", "disconnect");
        assertEquals(NetworkInfo.State.DISCONNECTED, state(nextPeer()));

        // A connect that gives only an id leads to RTSP port 7236 and marks the peer as a sink.
        callIn("ap_protocol", "connect", "pc");
        PeerInfo pc = nextPeer();
        assertEquals(7236, pc.getExtras().getInt("com.taldevo.server.connectivity.extra.RTSP_PORT"));
        assertTrue(pc.getExtras().getBoolean("com.taldevo.server.connectivity.extra.IS_SINK"));

        boolean[] tornDown = {false};
        adapter.tearDown(() -> tornDown[0] = true);
        // Only the pc is still connected here, so tearDown's report is its disconnect; the flag is
        // checked after nextPeer has run the main looper.
        assertEquals(NetworkInfo.State.DISCONNECTED, state(nextPeer()));
        assertTrue(tornDown[0]);

        // stop() drops the RMI service, so a later connect finds no target.
        adapter.stop();
        RmiClient client = new RmiClient(RmiClientTest.serverHost(), 6407, "ap_protocol");
        clients.add(client);
        BlockingQueue<Object> got = new LinkedBlockingQueue<>();
        client.invoke("connect", new RpcCallback() {
            @Override public void onSuccess(Object value, String method) { got.add("ok"); }
            @Override public void onFailure(RpcError error, String method) { got.add(error); }
        }, "tv");
        // With a callback, the failure arrives asynchronously, so the poll waits up to 10 seconds
        // for the TARGET_NOT_FOUND error.
        assertEquals(RmiError.TARGET_NOT_FOUND, got.poll(10, TimeUnit.SECONDS));
    }
}
