/*
 * Checks that a BluetoothConnector issues HID host connect and disconnect calls in the expected
 * order as pairing reports arrive. installHidHost wraps a binder whose connect and disconnect
 * append "connect <address>" or "disconnect <address>" to a shared list, and whose
 * connected-device query returns a caller-owned list. It builds a BluetoothHidHost around that
 * binder and registers it as the default adapter's HID_HOST proxy. The test reports pairings
 * through the connector's listener, runs the main looper, and compares the recorded calls.
 */
package com.taldevo.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.IBluetoothHidHost;
import android.content.AttributionSource;
import android.content.Context;
import android.os.Binder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectorTest {

    /**
     * Shared with the installed profile, so the order of its entries is exactly what the
     * assertions compare.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * The profile returns this same list object, so devices added to it later are reported as
     * connected without reinstalling anything.
     */
    final List<BluetoothDevice> connected = new ArrayList<>();

    /** The HID host profile of the Bluetooth stack: it records its calls and reports the connected devices. */
    public static void installHidHost(List<String> calls, List<BluetoothDevice> connected) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Binder binder = new Binder();
        // Attaching under the interface descriptor makes a query for that descriptor return this
        // object, so the host's calls reach it directly.
        binder.attachInterface(new IBluetoothHidHost.Default() {
            @Override
            public boolean connect(BluetoothDevice device, AttributionSource source) {
                // List.add returns true, so each connect reports success while it is recorded.
                return calls.add("connect " + device.getAddress());
            }

            @Override
            public boolean disconnect(BluetoothDevice device, AttributionSource source) {
                return calls.add("disconnect " + device.getAddress());
            }

            @Override
            public List<BluetoothDevice> getConnectedDevices(AttributionSource source) {
                return connected;
            }
        }, "android.bluetooth.IBluetoothHidHost");
        // BluetoothHidHost has no public constructor, so reflection builds it for the application
        // and the default adapter.
        BluetoothHidHost host = ReflectionHelpers.callConstructor(BluetoothHidHost.class,
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                ClassParameter.from(BluetoothAdapter.class, adapter));
        // Hands the binder to the host as if the profile service had just connected.
        host.onServiceConnected(binder);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_HOST, host);
    }

    @Test
    public void connectsAPairedDeviceOnceTheHidHostProxyArrives() {
        installHidHost(calls, connected);
        BluetoothConnector connector = new BluetoothConnector(RuntimeEnvironment.getApplication());
        // paired before the proxy is there: queued
        connector.getListener().onPairingStateChanged("00:11:22:33:44:55", true);
        connector.start();
        // Running the main looper lets the queued pairing of the first address turn into exactly
        // one connect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("connect 00:11:22:33:44:55"), calls);

        // The second address is already in the connected list when its pairing is reported. The
        // expected calls therefore add a disconnect before its connect, and both are still
        // recorded even though stop() comes before the looper runs.
        connected.add(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB"));
        connector.getListener().onPairingStateChanged("66:77:88:99:AA:BB", true);
        connector.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("connect 00:11:22:33:44:55", "disconnect 66:77:88:99:AA:BB", "connect 66:77:88:99:AA:BB"), calls);
    }
}
