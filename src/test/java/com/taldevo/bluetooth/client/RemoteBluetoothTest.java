/*
 * Runs a RemoteBluetoothManagerService against a Messenger-based service manager, a real
 * StateManagerService and a proxy-backed connectivity manager. It then plays the peer's sink
 * through an RmiClient calling "bluetooth_source" on port 6403. setUp puts each service binder
 * into a map that the manager answers from on its own HandlerThread. It publishes the connectivity
 * state and then the peer's address through a StateClient, and runs the service's looper until its
 * "started" field is true. One test checks that sink calls reach a registered listener and that a
 * pairing request starts PairingDialogActivity. The other drives the dialog through each pairing
 * variant, checks the answers a BluetoothSink records, and checks when the dialog closes.
 */
package com.taldevo.bluetooth.client;

import static com.taldevo.os.servicemanager.ServiceManagerTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.EditText;

import com.android.internal.app.AlertController;
import com.taldevo.bluetooth.IdResources;
import com.taldevo.bluetooth.api.BluetoothState;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;
import com.taldevo.bluetooth.sink.BluetoothSink;
import com.taldevo.connectivity.api.ConnectivityManagerRemote;
import com.taldevo.connectivity.api.ConnectivityState;
import com.taldevo.connectivity.api.ConnectivityStatus;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.core.state.StateClient;
import com.taldevo.core.state.StateManager;
import com.taldevo.core.state.StateManagerService;
import com.taldevo.os.servicemanager.ManagedService;
import com.taldevo.os.servicemanager.ManagedServiceStub;
import com.taldevo.os.servicemanager.ServiceManagerClient2;
import com.taldevo.rmi.client.RmiClient;
import com.taldevo.rmi.client.RpcCallback;
import com.taldevo.utils.BundleBinders;
import com.taldevo.utils.PeerId;
import com.taldevo.utils.p2p.IpAddressUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The sink on the peer device talks to this device over RMI; both ends run here on the P2P address (or loopback). */
@RunWith(RobolectricTestRunner.class)
public class RemoteBluetoothTest {

    /**
     * Both state updates published in setUp go out under this action.
     */
    static final String ACTION = "com.taldevo.connectivity.action.PEER_STATE_CHANGED";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Looked up by service name from the manager's thread. A name with no entry is answered with a
     * null binder.
     */
    final Map<String, IBinder> services = new HashMap<>();
    /**
     * Synchronized because listener calls may arrive on threads other than the test's.
     */
    final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    final SimpleBluetoothDevice device = new SimpleBluetoothDevice("11:22:33:44:55:66", "keyboard", 1, 11, 0);
    final PeerId peer = new PeerId("02:11:22:33:44:55", "P2P");
    HandlerThread managerThread;
    InetAddress address;
    ConnectivityState connectivity;
    RemoteBluetoothManagerService service;
    RmiClient sink;

    /** Binds a service as the service manager does, with the manager's binder in the intent. */
    IBinder bind(ManagedService managed, Intent intent) throws RemoteException {
        // onBind returns a ManagedService binder; the service binder inside it is what the manager
        // hands out to lookups.
        return ManagedServiceStub.asInterface(managed.onBind(intent)).getBinder();
    }

    @Before
    public void setUp() throws Exception {
        InetAddress p2p = IpAddressUtils.getP2pAddress();
        // Falls back to loopback when the device has no P2P address, so the RMI server and client
        // always share an address.
        address = p2p != null ? p2p : InetAddress.getLoopbackAddress();
        // The connectivity proxy reads this field on every call. Reassigning it changes later
        // answers, which the end of the second test relies on.
        connectivity = new ConnectivityState(null, null, ConnectivityStatus.CONNECTED, peer, 0);
        // the service manager: answers service lookups from its own thread
        managerThread = new HandlerThread("service manager");
        managerThread.start();
        // Each request carries a Bundle naming the service. The reply reuses the request's what
        // and puts the found binder under "serviceBinder", sent to request.replyTo.
        Messenger manager = new Messenger(new Handler(managerThread.getLooper(), request -> {
            Bundle reply = new Bundle();
            BundleBinders.putBinder(reply, "serviceBinder", services.get(((Bundle) request.obj).getString("serviceName")));
            try {
                request.replyTo.send(Message.obtain(null, request.what, 0, 0, reply));
            } catch (RemoteException e) {
                // A reply that cannot be sent fails the test instead of leaving the lookup
                // waiting.
                throw new AssertionError(e);
            }
            return true;
        }));
        // Clients then find services through the Messenger passed in the bind intent; tearDown
        // turns the Android service manager back on.
        ServiceManagerClient2.setUseAndroidServiceManager(false);
        Bundle extras = new Bundle();
        BundleBinders.putBinder(extras, "service", manager.getBinder());
        Intent intent = new Intent().putExtra("serviceManager", extras);

        StateManagerService stateManager = Robolectric.buildService(StateManagerService.class).create().get();
        services.put("STATE_MANAGER", bind(stateManager, intent));
        Binder connectivityManager = new Binder();
        // A dynamic proxy implements ConnectivityManagerRemote: getConnectivityState returns the
        // current field and every other method returns null. It is cast to IInterface so it can be
        // attached under the connectivity descriptor.
        connectivityManager.attachInterface((IInterface) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ConnectivityManagerRemote.class},
                (proxy, method, args) -> method.getName().equals("getConnectivityState") ? connectivity : null),
                "com.taldevo.connectivity.api.IConnectivityManager");
        services.put(ServiceManagerClient2.CONNECTIVITY_MANAGER, connectivityManager);
        service = Robolectric.buildService(RemoteBluetoothManagerService.class).create().get();
        services.put("REMOTE_BLUETOOTH", bind(service, intent));

        // the connectivity service reports, one update after the other, its state and the peer at its address
        StateClient states = new StateClient(new StateManager(app).getStateListener());
        // The state is published before the peer, matching the order the connectivity service
        // reports them.
        states.notifyServiceState(connectivity, ACTION);
        states.notifyPeer(PeerInfo.of(peer, new PeerConnInfo(address, address, PeerConnInfo.TYPE_NETCAST, "monitor",
                NetworkInfo.State.CONNECTED)), ACTION);
        // The service keeps its handler in a private field, read reflectively so its looper can be
        // stepped.
        Looper serviceLooper = ((Handler) ReflectionHelpers.getField(service, "handler")).getLooper();
        // Repeats running the service's looper until it sets "started", so the tests never talk to
        // a service that is still starting.
        idleUntil(() -> {
            shadowOf(serviceLooper).idle();
            return ReflectionHelpers.getField(service, "started");
        });
        // Connects to the service's RMI endpoint at the chosen address, as the sink on the peer
        // would.
        sink = new RmiClient(address.getHostAddress(), 6403, "bluetooth_source");
    }

    @After
    public void tearDown() {
        // The sink goes first so that no RMI call is in flight when the service is destroyed. The
        // service manager client's instance and flag are then reset for later tests.
        sink.tearDown();
        service.onDestroy();
        managerThread.quit();
        ServiceManagerClient2.setInstance(null);
        ServiceManagerClient2.setUseAndroidServiceManager(true);
    }

    /** The sink calls this device's "bluetooth_source" and waits for the answer. */
    void sinkCalls(String method, Object... args) {
        // A one-element array lets the callback record the outcome: 0 pending, 1 success, -1
        // failure.
        int[] done = new int[1];
        sink.invoke(method, new RpcCallback() {
            @Override
            public void onSuccess(Object result, String m) {
                done[0] = 1;
            }

            @Override
            public void onFailure(com.google.code.gsonrmi.RpcError error, String m) {
                done[0] = -1;
            }
        }, args);
        // Waits for either outcome, then requires success.
        idleUntil(() -> done[0] != 0);
        assertEquals(1, done[0]);
    }

    @Test
    public void theSinksEventsReachTheRegisteredListenerAndItsPairingRequestOpensTheDialog() throws Exception {
        // The listener is registered through the binder the manager serves under
        // "REMOTE_BLUETOOTH".
        RemoteBluetoothManagerStub.asInterface(services.get("REMOTE_BLUETOOTH")).registerBinder(new BluetoothStateListenerStub() {
            @Override
            public void onBluetoothStateChanged(BluetoothState state) {
                heard.add("state " + state.isDiscovering() + " " + state.getDevicesOfType(1));
            }

            @Override
            public void onDeviceRemoved(SimpleBluetoothDevice d) {
                heard.add("removed " + d.getAddress());
            }

            @Override
            public void onBondStateChanged(SimpleBluetoothDevice d, int state, int old) {
                heard.add("bond " + d.getAddress() + " " + state);
            }

            @Override
            public void onProfileStateChanged(SimpleBluetoothDevice d, int variant, int key) {
                heard.add("request " + d.getName() + " " + variant + " " + key);
            }
        }.asBinder());

        sinkCalls("onStateChanged", new BluetoothState(true, List.of(device)));
        sinkCalls("onDeviceBondStateChanged", device, 12, Integer.MIN_VALUE);
        // A canceled pairing reaches the listener as onDeviceRemoved, and a pairing request as
        // onProfileStateChanged with its variant and key.
        sinkCalls("onPairingCanceled", device);
        sinkCalls("onPairingRequest", device, 2, 123456);
        assertEquals(List.of("state true [" + device + "]", "bond 11:22:33:44:55:66 12", "removed 11:22:33:44:55:66",
                "request keyboard 2 123456"), heard);

        // The pairing request also starts the dialog, carrying the device, the variant (2) and the
        // key (123456).
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(PairingDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(device, dialog.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        assertEquals(2, dialog.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, 0));
        assertEquals(123456, dialog.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 0));
    }

    /** Shows the dialog for a variant, presses a button after entering the text, and returns it. */
    ActivityController<PairingDialogActivity> answer(int variant, int key, String text, int button) {
        // setup() runs the activity up to resumed with a pairing-request intent built from the
        // given variant and key.
        ActivityController<PairingDialogActivity> controller = Robolectric.buildActivity(PairingDialogActivity.class,
                new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                        .putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, variant).putExtra(BluetoothDevice.EXTRA_PAIRING_KEY, key)).setup();
        PairingDialogActivity activity = controller.get();
        if (text != null) {
            ((EditText) activity.findViewById(IdResources.text)).setText(text);
        }
        if (button != 0) {
            ((AlertController) ReflectionHelpers.getField(activity, "mAlert")).getButton(button).performClick();
            // Runs the click's posted work before the caller checks the answers.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    @Test
    public void theDialogSendsTheUsersAnswerToTheSinkAndClosesWhenTheBondSettlesOrThePeerIsUnreachable() {
        // Records each answer that arrives from a dialog as "<call> <address> <value>".
        BluetoothSink bluetoothSink = new BluetoothSink(app);
        Locale locale = Locale.getDefault();
        try {
            // Each row is variant, key, button, with texts giving the entered text. For example,
            // row 0 enters "1234" and presses OK, giving "setPin … 1234". Row 3 presses cancel,
            // giving cancelPairingUserInput. Row 4 presses nothing, yet still sends
            // setPairingConfirmation true.
            int[][] dialogs = {{0, 0, DialogInterface.BUTTON_POSITIVE}, {1, 0, DialogInterface.BUTTON_POSITIVE},
                    {2, 654321, DialogInterface.BUTTON_POSITIVE}, {3, 0, DialogInterface.BUTTON_NEGATIVE}, {4, 42, 0}};
            String[] texts = {"1234", "123456", null, null, null};
            for (int i = 0; i < dialogs.length; i++) {
                ActivityController<PairingDialogActivity> dialog = answer(dialogs[i][0], dialogs[i][1], texts[i], dialogs[i][2]);
                // Copied into an effectively final variable so the lambda can wait for the answer
                // count to reach i + 1.
                int answered = i + 1;
                idleUntil(() -> bluetoothSink.answers.size() == answered);
                // Each dialog is closed before the next one is built.
                dialog.pause().destroy();
            }
            Locale.setDefault(Locale.forLanguageTag("ar")); // its digits are not ASCII; the pin is sent in ASCII
            // Variant 5 with key 42 sends "setPin … 0042" in ASCII digits even under the Arabic
            // locale.
            ActivityController<PairingDialogActivity> shown = answer(5, 42, null, 0);
            idleUntil(() -> bluetoothSink.answers.size() == 6);
            assertEquals(List.of("setPin 11:22:33:44:55:66 1234", "setPasskey 11:22:33:44:55:66 123456",
                    "setPairingConfirmation 11:22:33:44:55:66 true", "cancelPairingUserInput 11:22:33:44:55:66",
                    "setPairingConfirmation 11:22:33:44:55:66 true", "setPin 11:22:33:44:55:66 0042"), bluetoothSink.answers);

            // This dialog stays open until the sink reports bond state 12 for the device;
            // afterwards it is finishing.
            assertFalse(shown.get().isFinishing());
            sinkCalls("onDeviceBondStateChanged", device, 12, Integer.MIN_VALUE);
            assertTrue(shown.get().isFinishing());
            shown.pause().destroy();

            // the active peer has no connection info yet: the dialog closes without being set up
            connectivity = new ConnectivityState(null, null, ConnectivityStatus.CONNECTED, new PeerId("02:99:88:77:66:55", "P2P"), 0);
            // The active peer now differs from the peer whose address was published, so the dialog
            // finishes as soon as it is created.
            assertTrue(answer(4, 42, null, 0).get().isFinishing());
        } finally {
            // Restores the default locale and stops the sink even when an assertion fails.
            Locale.setDefault(locale);
            bluetoothSink.tearDown();
        }
    }
}
