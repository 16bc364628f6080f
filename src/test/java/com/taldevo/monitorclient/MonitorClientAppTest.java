package com.taldevo.monitorclient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
    static final String MONITOR = "02:11:22:33:44:55";

    /** The radio of the stubs/p2p-link: this device is a client of the monitor's group. */
    @Implements(WifiP2pManager.class)
    public static class ShadowLink extends ShadowP2pRadio {
        static WifiP2pInfo info;

        @Implementation
        protected void requestConnectionInfo(WifiP2pManager.Channel channel, WifiP2pManager.ConnectionInfoListener listener) {
            listener.onConnectionInfoAvailable(info);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private MonitorServerStandIn server;
    /** Stopped by itself once the services run; destroyed after the test, since under Robolectric its
     * unbinding would also destroy the service manager, which Android keeps as a started service. */
    private ServiceController<MonitorClientStarterService> starter;

    @Before
    public void setUp() {
        System.setProperty("robolectric.bindRealServices", "true");
        ServiceManagerTestSupport.list = app.getResources().getStringArray(R.array.service_list_monitor_client);
        // The monitor listens on its own address of the link, not only on this device's.
        ShadowSystemProperties.override("taldevo.rmi.secure", "false");
        server = new MonitorServerStandIn(app, "192.168.49.2");
    }

    @After
    public void tearDown() {
        if (starter != null) starter.destroy();
        server.stop();
        System.clearProperty("robolectric.bindRealServices");
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The broadcast that Wi-Fi P2P sends when this device joins (or leaves) the monitor's group. */
    static Intent p2pConnection(NetworkInfo.State state) throws Exception {
        WifiP2pDevice owner = new WifiP2pDevice(MONITOR);
        owner.deviceName = "Monitor";
        WifiP2pGroup group = new WifiP2pGroup();
        group.setNetworkName(RuntimeEnvironment.getApplication().getString(R.string.monitor_ssid_prefix) + "-Dell");
        group.setOwner(owner);
        group.setIsGroupOwner(false);
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = state == NetworkInfo.State.CONNECTED;
        info.groupOwnerAddress = InetAddress.getByName("192.168.49.1");
        ShadowLink.info = info;
        return new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP, group)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info)
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                        state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        13, 0, true, state));
    }

    static boolean broadcast(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    /** The user has accepted the EULA; the monitor's group comes up and the chain runs to the join. */
    MonitorClientInfo connect() throws Exception {
        app.getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putBoolean(PrefKeys.KEY_EULA_ACCEPTED, true).commit();
        app.sendStickyBroadcast(p2pConnection(NetworkInfo.State.CONNECTED));
        shadowOf(getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MonitorClientStarterService.class.getName(), start.getComponent().getClassName());
        starter = Robolectric.buildService(MonitorClientStarterService.class, start).create().startCommand(0, 1);
        MonitorClientInfo joined = null;
        for (int i = 0; i < 500 && joined == null; i++) {
            shadowOf(getMainLooper()).idle();
            joined = server.joined.poll(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull(joined);
        idleUntil(() -> broadcast(MonitorActions.ACTION_SESSION_STARTED));
        idleUntil(() -> shadowOf(starter.get()).isStoppedBySelf());
        return joined;
    }

    @Test
    public void aP2pConnectionToAMonitorJoinsItsSessionAndTheDisconnectTearsItDown() throws Exception {
        MonitorClientInfo joined = connect();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        idleUntil(() -> shadowOf(notifications).size() == 1); // the service manager runs in the foreground
        assertTrue(joined.toString(), joined.toString().contains("mPlatformType='ANDROID'"));

        app.sendStickyBroadcast(p2pConnection(NetworkInfo.State.DISCONNECTED));
        idleUntil(() -> broadcast(MonitorActions.ACTION_SESSION_STOPPED));
        Thread.sleep(200);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // the manager's shutdown delay
        idleUntil(() -> shadowOf(notifications).size() == 0); // and every service is torn down
    }
}
