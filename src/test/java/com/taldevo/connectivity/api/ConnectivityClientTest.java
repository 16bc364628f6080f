/*
 * Tests ConnectivityClient and ConnectivityManager2 against a ConnectivityManagerStub served
 * through ServiceManagerStandIn, so every call crosses a binder proxy. The stub appends each call
 * to a list and answers getConnectivityState from a mutable field. The test checks the state
 * reads, delivery to a registered state listener through the captured callback binder, and the
 * exact order of the lifecycle calls. It then makes the calls the client does not use directly
 * through a proxy.
 */
package com.taldevo.connectivity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import com.taldevo.core.state.OnStateChangedListenerStub;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.os.servicemanager.ServiceManagerClient2;
import com.taldevo.session.widock.ServiceManagerStandIn;
import com.taldevo.utils.PeerId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityClientTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Null until the test sets it, which the first assertions rely on.
     */
    private ConnectivityState state;
    /**
     * Captured on registration so the test can call back into the client's state listener over a
     * proxy.
     */
    private IBinder stateCallback;

    /** The connectivity service of the product's other app, reached through the binder proxies. */
    private final ConnectivityManagerStub service = new ConnectivityManagerStub() {
        // Returns the stub itself as the callback binder.
        @Override public IBinder getCallbackBinder() { calls.add("getCallbackBinder"); return this; }
        @Override public void registerCallback(IBinder binder) { calls.add("registerCallback"); }
        @Override public void unregisterCallback(IBinder binder) { calls.add("unregisterCallback"); }
        @Override public void setDiscoveryEnabled(boolean enabled) { calls.add("setDiscoveryEnabled " + enabled); }
        @Override public ConnectivityState getConnectivityState() { return state; }
        @Override public void registerStateCallback(IBinder binder) { calls.add("registerStateCallback"); stateCallback = binder; }
        @Override public void connectToPeer(PeerId peerId, boolean firstTime) { calls.add("connectToPeer " + peerId.getUniqueId() + " " + firstTime); }
        @Override public void initialize() { calls.add("initialize"); }
        @Override public void dispose() { calls.add("dispose"); }
        @Override public void startDiscovery() { calls.add("startDiscovery"); }
        @Override public void stopDiscovery() { calls.add("stopDiscovery"); }
        @Override public void startTethering() { calls.add("startTethering"); }
    };

    @Test
    public void talksToTheConnectivityServiceThroughTheClient() throws RemoteException {
        Context context = RuntimeEnvironment.getApplication();
        // Serves the stub under the connectivity manager's name, so both client classes find it.
        ServiceManagerStandIn.serve(ServiceManagerClient2.CONNECTIVITY_MANAGER, ServiceManagerStandIn.remote(service));
        ConnectivityClient client = new ConnectivityClient(context);
        // With the state still null, the client reports IDLE and ConnectivityManager2 reports no
        // active peer.
        assertEquals(ConnectivityStatus.IDLE, client.getConnectivityState().getState());
        assertNull(new ConnectivityManager2(context).getConnectivityState().getActivePeerId());

        PeerId monitor = new PeerId("monitor", "MIRACAST");
        // Changing the field changes the very next answer, for both the new ConnectivityManager2
        // and the existing client.
        state = new ConnectivityState(null, null, ConnectivityStatus.CONNECTED, monitor, 5);
        assertEquals(monitor, new ConnectivityManager2(context).getConnectivityState().getActivePeerId());
        assertEquals(ConnectivityStatus.CONNECTED, client.getConnectivityState().getState());

        client.registerStateListener(new OnStateChangedListenerStub() {
            @Override public void onPeersChanged(List<PeerInfo> peers, String action, Bundle extras) { }
            @Override public void onServiceStateChanged(Bundle serviceState, String action, Bundle extras) { calls.add("listener " + action); }
        });
        // The peer listener is a method reference that creates a new Binder each time it is
        // invoked.
        client.registerPeerListener(Binder::new);
        // Calls the client's listener through the captured binder; the main looper must run before
        // "listener changed" is recorded.
        OnStateChangedListenerStub.asInterface(ServiceManagerStandIn.remote(stateCallback)).onServiceStateChanged(null, "changed", null);
        shadowOf(Looper.getMainLooper()).idle();
        client.start();
        client.connectToPeer(monitor);
        client.stop();
        client.release();
        // The expected order puts both registrations before the listener call. start yields
        // initialize and startDiscovery, connectToPeer passes firstTime true, stop yields
        // stopDiscovery, and two unregisterCallback calls come before dispose.
        assertEquals(Arrays.asList("registerStateCallback", "registerCallback", "listener changed", "initialize", "startDiscovery",
                "connectToPeer monitor true", "stopDiscovery", "unregisterCallback", "unregisterCallback", "dispose"), calls);

        // The calls the client does not make, and the initialization listener, round-trip as well.
        calls.clear();
        // A direct proxy covers the service methods the client never calls.
        ConnectivityManagerRemote remote = ConnectivityManagerStub.asInterface(ServiceManagerStandIn.remote(service));
        remote.setDiscoveryEnabled(true);
        remote.startTethering();
        remote.getCallbackBinder();
        // The initialization listener is wrapped in a proxy as well, so onInitializationFailed(3,
        // "no radio") arrives as "failed 3 no radio".
        ConnectivityInitializationActionListenerStub.asInterface(ServiceManagerStandIn.remote(new ConnectivityInitializationActionListenerStub() {
            @Override public void onInitialized() { calls.add("initialized"); }
            @Override public void onInitializationFailed(int reason, String description) { calls.add("failed " + reason + " " + description); }
        })).onInitializationFailed(3, "no radio");
        assertEquals(Arrays.asList("setDiscoveryEnabled true", "startTethering", "getCallbackBinder", "failed 3 no radio"), calls);
    }
}
