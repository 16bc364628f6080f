/*
 * Checks, under Robolectric, how WifiNetworkCacheManager merges saved Wi-Fi configurations, scan
 * results and the current connection into one list, and how it empties that list when Wi-Fi is
 * switched off. The shadow WifiManager and ConnectivityManager are filled in before the manager is
 * built. Each broadcast is followed by idling the main looper so the manager's receiver runs
 * before the assertions. The listener writes every callback into the shared events list as a
 * string, so each assertion checks both the order and the count of callbacks.
 */
package com.taldevo.utils.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiNetworkCacheManagerTest {

    /**
     * Callbacks append here in the order they arrive; the list is cleared between the two phases,
     * so each assertion sees only that phase's events.
     */
    private final List<String> events = new ArrayList<>();

    private final WifiAdapterListener listener = new WifiAdapterListener() {
        @Override
        public void onDiscoveryChanged(boolean enabled) {
            events.add("discovery " + enabled);
        }

        @Override
        public void onDeviceChanged(WifiNetwork device) {
            // Gives strings such as "changed Home CONNECTED".
            events.add("changed " + device.getSsid() + " " + device.getState());
        }

        @Override
        public void onDeviceRemoved(WifiNetwork device) {
            events.add("removed " + device.getSsid());
        }
    };

    /**
     * WifiConfiguration.SSID holds the name inside double quotes, so "Home" is stored as
     * "\"Home\""; the test still looks networks up by the plain name.
     */
    private static WifiConfiguration saved(String ssid) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = "\"" + ssid + "\"";
        return configuration;
    }

    @Test
    public void mergesSavedScannedAndCurrentNetworks() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        // The id returned for Home is also given to the connection info below, so the test can
        // check that the connected network is the saved one.
        int homeId = wifiManager.addNetwork(saved("Home"));
        WifiConfiguration office = saved("Office");
        // Office is disabled for a wrong password; the test expects this to come back as
        // WifiManager.ERROR_AUTHENTICATING.
        office.getNetworkSelectionStatus().setNetworkSelectionDisableReason(
                WifiConfiguration.NetworkSelectionStatus.DISABLED_BY_WRONG_PASSWORD);
        wifiManager.addNetwork(office);
        // Home is both saved and scanned, Cafe is only scanned and Office is only saved, so the
        // merged list should hold three networks, not four.
        shadowOf(wifiManager).setScanResults(Arrays.<ScanResult>asList(
                ShadowScanResult.newInstance("Home", "02:00:00:00:00:01", "[WPA2-PSK-CCMP]", -50, 2412),
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:02", "[ESS]", -70, 2437)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setNetworkId(homeId);
        shadowOf(wifiManager).setConnectionInfo(info);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks Wi-Fi as connected, so Home counts as the current network and not only as being in
        // range.
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        WifiNetworkCacheManager manager = new WifiNetworkCacheManager(context);
        manager.setListener(listener);
        // Broadcasts are queued on the paused main looper; idle() delivers them to the manager.
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // Pins exactly two change events, both for Home; Cafe and Office must not produce one.
        assertEquals(Arrays.asList("changed Home CONNECTED", "changed Home CONNECTED"), events);
        assertEquals("Home", manager.getConnectedNetwork().getSsid());
        assertEquals(homeId, manager.getConnectedNetwork().getNetworkId());
        assertEquals(3, manager.getNetworks().size());
        // Cafe is in range because it was scanned; Office is out of range because it is only
        // saved.
        assertTrue(manager.findNetwork("Cafe").isInRange());
        assertFalse(manager.findNetwork("Office").isInRange());
        assertEquals(WifiManager.ERROR_AUTHENTICATING, manager.findNetwork("Office").getConnectionError());

        events.clear();
        // Turning Wi-Fi off in the shadow does not notify the manager by itself, so the
        // state-change broadcast is sent by hand.
        wifiManager.setWifiEnabled(false);
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Only a discovery event is expected; no onDeviceRemoved call may happen even though the
        // list becomes empty.
        assertEquals(Arrays.asList("discovery false"), events);
        assertTrue(manager.getNetworks().isEmpty());
        manager.tearDown();
    }
}
