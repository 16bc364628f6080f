/*
 * Tests that DemoAutoConnectClient finds the auto-connect service through ServiceManagerStandIn,
 * passes start and stop on to it, and hands the service's callbacks to the listener registered on
 * the client. The fake service records each call in the shared calls list and answers at once
 * through the listener it was given. The test listener writes to the same list, so the list shows
 * the order of calls and when each callback arrives.
 */
package com.taldevo.session.widock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoAutoConnectClientTest {

    /**
     * The fake service and the test listener both append here, so one list holds service calls and
     * client callbacks in the order they happened.
     */
    final List<String> calls = new ArrayList<>();

    class AutoConnectService extends DemoAutoConnectStub {
        IDemoAutoConnectListener listener;
        @Override public void start() throws RemoteException { calls.add("start"); listener.onConnected(); }
        @Override public void stop() throws RemoteException { calls.add("stop"); listener.onDisconnected(); }
        @Override public void registerListener(IDemoAutoConnectListener l) {
            // The listener's binder is wrapped by remote, so the service calls it through the
            // generated proxy, as it would across processes.
            listener = DemoAutoConnectListenerStub.asInterface(ServiceManagerStandIn.remote(l.asBinder()));
        }
    }

    @Test
    public void startAndStopReachTheServiceAndItsCallbacksComeOnTheClientsHandler() {
        ServiceManagerStandIn.serve("DEMO_AUTO_CONNECT", ServiceManagerStandIn.remote(new AutoConnectService()));
        DemoAutoConnectClient client = new DemoAutoConnectClient();
        assertTrue(client.isAvailable());
        client.registerListener(new AutoConnectListener() {
            @Override public void onConnected() { calls.add("connected"); }
            @Override public void onDisconnected() { calls.add("disconnected"); }
        });

        client.startAutoConnect();
        // "connected" is not here yet, although the fake service calls the listener inside start,
        // so the client does not deliver the callback during startAutoConnect; it arrives once the
        // main looper is idled.
        assertEquals(List.of("start"), calls);
        shadowOf(Looper.getMainLooper()).idle();
        client.stopAutoConnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start", "connected", "stop", "disconnected"), calls);
    }

    @Test
    public void withoutTheServiceTheClientIsUnavailable() {
        // Only "OTHER" is served, so the lookup reply carries no binder and the client reports
        // itself unavailable.
        ServiceManagerStandIn.serve("OTHER", ServiceManagerStandIn.remote(new AutoConnectService()));
        assertFalse(new DemoAutoConnectClient().isAvailable());
    }
}
