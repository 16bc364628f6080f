/*
 * Runs the app end to end under Robolectric against a MonitorServerStandIn, from a Wi-Fi P2P
 * connection to a live monitor session. setUp points the service manager at the app's
 * monitor-client service list, turns off secure RMI and starts the server. connect() then drives
 * the chain: a stored EULA acceptance and a sticky P2P broadcast lead to
 * MonitorClientStarterService, which the test builds by hand and waits on until the server sees
 * the join and registration. The tests then push server info through the server and check what the
 * app does: dialogs started as MonitorClientActivity, stored preferences, Bluetooth bonding, HID
 * calls and rotation reports. ShadowLink.info is static state shared by p2pConnection and the
 * shadowed requestConnectionInfo, so the app's query answers with the latest broadcast built.
 */
package com.taldevo.monitorclient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.view.Display;
import android.widget.CheckBox;
import com.taldevo.bluetooth.BluetoothConnectorTest;
import com.taldevo.session.monitor.MonitorServerInfo;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import java.util.ArrayList;
import java.util.List;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import com.taldevo.dell.monitorclient.R;
import com.taldevo.monitorserver.MonitorServerStandIn;
import com.taldevo.os.servicemanager.ServiceManagerTestSupport;
import com.taldevo.session.monitor.MonitorActions;
import com.taldevo.session.monitor.MonitorClientInfo;
import com.taldevo.utils.p2p.ShadowP2pRadio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The app as a user meets it: the P2P connection to a monitor starts the chain up to the session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceManagerTestSupport.ShadowRunningServices.class, MonitorClientAppTest.ShadowLink.class})
public class MonitorClientAppTest {
    // Address of the group owner in every P2P broadcast that p2pConnection builds.
    static final String MONITOR = "02:11:22:33:44:55";

    /** The radio of the stubs/p2p-link: this device is a client of the monitor's group. */
    @Implements(WifiP2pManager.class)
    public static class ShadowLink extends ShadowP2pRadio {
        /**
         * Set on each p2pConnection call, so the app's query matches the last broadcast built;
         * null before the first call.
         */
        static WifiP2pInfo info;

        @Implementation
        protected void requestConnectionInfo(WifiP2pManager.Channel channel, WifiP2pManager.ConnectionInfoListener listener) {
            // Answers at once on the calling thread, with no channel round trip.
            listener.onConnectionInfoAvailable(info);
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    // A new server for each test, started in setUp and stopped in tearDown.
    MonitorServerStandIn server;
    /** Stopped by itself once the services run; destroyed after the test, since under Robolectric its
     * unbinding would also destroy the service manager, which Android keeps as a started service. */
    private ServiceController<MonitorClientStarterService> starter;

    @Before
    public void setUp() {
        // Makes Robolectric run the real service classes on bindService, so the manager and its
        // listed services actually start; the property is JVM-wide, which is why tearDown clears
        // it.
        System.setProperty("robolectric.bindRealServices", "true");
        // ShadowRunningServices reads this list to report each listed service as running in this
        // process.
        ServiceManagerTestSupport.list = app.getResources().getStringArray(R.array.service_list_monitor_client);
        // The monitor listens on its own address of the link, not only on this device's.
        ShadowSystemProperties.override("taldevo.rmi.secure", "false");
        server = new MonitorServerStandIn(app, "192.168.49.2");
    }

    @After
    public void tearDown() {
        // Null when the test ended before connect() built the starter.
        if (starter != null) starter.destroy();
        server.stop();
        System.clearProperty("robolectric.bindRealServices");
    }

    // Polls up to 1000 rounds, each running the main looper's due tasks and then sleeping 10 ms so
    // background threads can progress, which is about 10 s at least; the final assert fails the
    // test if the condition still does not hold.
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The broadcast that Wi-Fi P2P sends when this device joins (or leaves) the monitor's group. */
    static Intent p2pConnection(NetworkInfo.State state) throws Exception {
        // The P2P group and info that this broadcast carries, also published through ShadowLink
        // for the app's connection-info request.
        WifiP2pDevice owner = new WifiP2pDevice(MONITOR);
        owner.deviceName = "Monitor";
        WifiP2pGroup group = new WifiP2pGroup();
        // The network name is the app's monitor SSID prefix plus "-Dell".
        group.setNetworkName(RuntimeEnvironment.getApplication().getString(R.string.monitor_ssid_prefix) + "-Dell");
        group.setOwner(owner);
        group.setIsGroupOwner(false);
        WifiP2pInfo info = new WifiP2pInfo();
        // The group counts as formed only for CONNECTED, so the DISCONNECTED broadcast reports no
        // group.
        info.groupFormed = state == NetworkInfo.State.CONNECTED;
        info.groupOwnerAddress = InetAddress.getByName("192.168.49.1");
        // Side effect: the next requestConnectionInfo answers with this info.
        ShadowLink.info = info;
        return new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP, group)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info)
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                        state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        13, 0, true, state));
    }

    static boolean broadcast(String action) {
        // Searches every broadcast the app has sent during the test, so a match stays true once
        // sent; a session started earlier still counts after later broadcasts.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    /** The user has accepted the EULA; the monitor's group comes up and the chain runs to the join. */
    MonitorClientInfo connect() throws Exception {
        // commit() writes synchronously, so the acceptance is stored before the broadcast is
        // handled.
        app.getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putBoolean(PrefKeys.KEY_EULA_ACCEPTED, true).commit();
        // Sticky, so receivers registered later in the chain still receive the current P2P state.
        app.sendStickyBroadcast(p2pConnection(NetworkInfo.State.CONNECTED));
        // Delivers the broadcast; its receiver is expected to start the starter service, which the
        // next lines check.
        shadowOf(getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MonitorClientStarterService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the captured intent is used to
        // create the service and deliver a start command with flags 0 and start id 1.
        starter = Robolectric.buildService(MonitorClientStarterService.class, start).create().startCommand(0, 1);
        MonitorClientInfo joined = null;
        // Up to 500 rounds of a 10 ms poll, running the main looper between polls.
        for (int i = 0; i < 500 && joined == null; i++) {
            shadowOf(getMainLooper()).idle();
            joined = server.joined.poll(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull(joined);
        idleUntil(() -> broadcast(MonitorActions.ACTION_SESSION_STARTED));
        // Waits up to 10 s for the server's first registration, which must be
        // "monitorInfoChanged".
        assertEquals("monitorInfoChanged", server.registered.poll(10, TimeUnit.SECONDS));
        // connect() returns only once the starter has stopped itself, so tearDown destroys a
        // stopped service.
        idleUntil(() -> shadowOf(starter.get()).isStoppedBySelf());
        return joined;
    }

    @Test
    public void aP2pConnectionToAMonitorJoinsItsSessionAndTheDisconnectTearsItDown() throws Exception {
        MonitorClientInfo joined = connect();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // One notification means the service manager is in the foreground.
        idleUntil(() -> shadowOf(notifications).size() == 1); // the service manager runs in the foreground
        assertTrue(joined.toString(), joined.toString().contains("mPlatformType='ANDROID'"));

        // Replaces the CONNECTED sticky broadcast, so the app now sees a formed group no longer.
        app.sendStickyBroadcast(p2pConnection(NetworkInfo.State.DISCONNECTED));
        idleUntil(() -> broadcast(MonitorActions.ACTION_SESSION_STOPPED));
        // The sleep lets background threads finish their work; the next line advances the main
        // looper's clock past the shutdown delay.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // the manager's shutdown delay
        idleUntil(() -> shadowOf(notifications).size() == 0); // and every service is torn down
    }

    /** The monitor's screen is a Wi-Fi display of this device, so server info is applied from now on. */
    void serverInfo(String bluetoothAddress, boolean inputsLocked) {
        // Sends a 1920x1080 screen with the given Bluetooth address and input-lock flag; the other
        // arguments stay fixed in every call.
        server.sendMonitorInfo(MonitorServerInfo.createInstanceForMobile(1920, 1080, bluetoothAddress, false,
                inputsLocked, "1.0", 1, null, false, false, true));
    }

    Intent nextDialog() throws InterruptedException {
        Intent started = null;
        // Same polling as idleUntil, but collects the next activity the app starts; dialogs come
        // as MonitorClientActivity intents.
        for (int i = 0; i < 1000 && started == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MonitorClientActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    static AlertDialog show(Intent dialogIntent, boolean dontShowAgain) {
        // setup() creates, starts and resumes the activity, so its AlertDialog is shown by the
        // time the next line fetches the latest one.
        Robolectric.buildActivity(MonitorClientActivity.class, dialogIntent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.skip)).setChecked(dontShowAgain);
        return dialog;
    }

    @Test
    public void theInputLockDialogShowsUntilItIsNotToBeShownAgain() throws Exception {
        connect();
        // A Wi-Fi display, so the app applies the server info sent next.
        ShadowDisplayManager.addDisplay("", Display.TYPE_WIFI);
        serverInfo("", true);
        Intent intent = nextDialog();
        // A missing extra reads as 0 and fails the comparison.
        assertEquals(DialogTypes.INPUT_LOCK_DIALOG, intent.getIntExtra(PrefKeys.KEY_DIALOG_TYPE, 0));
        AlertDialog dialog = show(intent, true);
        assertEquals(app.getString(R.string.input_lock_message), shadowOf(dialog).getMessage().toString());
        // Positive with skip checked should store KEY_REMEMBER_INPUTS_LOCK, as the next assert
        // checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(app.getSharedPreferences(PrefKeys.PREFS_NAME, 0).getBoolean(PrefKeys.KEY_REMEMBER_INPUTS_LOCK, false));

        // Unlocking and locking again makes a new lock; with the choice stored, no dialog may
        // start within the 500 ms that follow.
        serverInfo("", false);
        serverInfo("", true);
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void approvingBluetoothInputPairsWithTheMonitorAndConnectsItsHidHost() throws Exception {
        List<String> hidCalls = new ArrayList<>();
        // The installed HID host records its calls in hidCalls as text such as "connect
        // <address>".
        BluetoothConnectorTest.installHidHost(hidCalls, new ArrayList<>());
        BluetoothDevice keyboard = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:1A:7D:DA:71:13");
        // Lets createBond succeed, so the bond state can reach BONDED.
        shadowOf(keyboard).setCreatedBond(true);
        connect();
        ShadowDisplayManager.addDisplay("", Display.TYPE_WIFI);
        serverInfo(keyboard.getAddress(), false);
        AlertDialog dialog = show(nextDialog(), false);
        serverInfo(null, true); // keeps the monitor's address; applied once its lock is published
        // The input-lock change must be published before the dialog is answered.
        idleUntil(() -> broadcast(MonitorActions.ACTION_INPUT_LOCK_CHANGED));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        idleUntil(() -> keyboard.getBondState() == BluetoothDevice.BOND_BONDED);
        // The test sends the bonded broadcast itself; the app's receiver is expected to connect
        // the HID host only after it.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, keyboard)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        idleUntil(() -> hidCalls.contains("connect " + keyboard.getAddress()));
        assertTrue(app.getSharedPreferences(PrefKeys.PREFS_NAME, 0).getBoolean(PrefKeys.KEY_ALLOW_BLUETOOTH, false));
    }

    @Test
    public void aDeclinedOrRememberedBluetoothApprovalAsksNoMore() throws Exception {
        connect();
        ShadowDisplayManager.addDisplay("", Display.TYPE_WIFI);
        serverInfo("00:1A:7D:DA:71:13", false);
        // Skip checked and then No: the app must remember the choice and store a refusal.
        AlertDialog dialog = show(nextDialog(), true);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        SharedPreferences preferences = app.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        assertTrue(preferences.getBoolean(PrefKeys.KEY_REMEMBER_BLUETOOTH, false));
        // Defaults to true, so a false value proves a refusal was actually stored.
        assertFalse(preferences.getBoolean(PrefKeys.KEY_ALLOW_BLUETOOTH, true));

        // A different address still brings no dialog and no pairing attempt.
        serverInfo("00:1A:7D:DA:71:14", false);
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(BluetoothDevice.BOND_NONE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:1A:7D:DA:71:14").getBondState());
    }

    @Test
    public void rotationChangesReachTheMonitor() throws Exception {
        connect();
        // Switches the configuration to landscape; the test then sends the broadcast that a
        // rotation would bring.
        RuntimeEnvironment.setQualifiers("+land");
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(getMainLooper()).idle();
        // The first rotation value the server records must be 1.
        assertEquals(Integer.valueOf(1), server.rotations.poll(10, TimeUnit.SECONDS));
    }
}
