/*
 * Tests AutoConnectStateMachine for keyboards, using a BluetoothDevice shadow that counts connect
 * calls and fails them while unreachable. setUp resets that shadow's static state, enables the
 * adapter and builds a machine. idle runs the main looper, advances the system clock by whole
 * seconds, then runs the machine's looper so that timeouts due by then fire. The tests check
 * pairing of a found keyboard with a displayed pin and the state broadcasts it sends, the default
 * pin for an unknown device, and moving on to the next found device after bond and connect
 * timeouts.
 */
package com.taldevo.bluetooth.autoconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.UserHandle;

import com.taldevo.bluetooth.api.DeviceIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AutoConnectStateMachineTest.UnreachableDevice.class)
public class AutoConnectStateMachineTest {

    /** A device whose connections come up only while reachable. */
    @Implements(BluetoothDevice.class)
    public static class UnreachableDevice extends ShadowBluetoothDevice {
        /**
         * Static because Robolectric creates shadows itself, so both fields are shared by all
         * devices and reset in setUp before each test.
         */
        static boolean reachable;
        static int connects;

        @Implementation
        protected int connect() {
            connects++;
            // While unreachable it returns 0 without calling the shadow's own connect, so no
            // connection comes up.
            return reachable ? super.connect() : 0;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    AutoConnectStateMachine machine;

    @Before
    public void setUp() {
        UnreachableDevice.reachable = true;
        UnreachableDevice.connects = 0;
        shadowOf(adapter).setEnabled(true);
        machine = new AutoConnectStateMachine(app, DeviceIds.KEYBOARD);
        idle(0);
    }

    @After
    public void tearDown() {
        // Each setUp builds a new machine, so the previous one is shut down after every test.
        machine.shutdown();
    }

    BluetoothDevice keyboard(String address) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // Names come out as "kb " plus the first address character, e.g. "11:22:…" gives "kb 1",
        // which the expected broadcasts contain.
        shadowOf(device).setName("kb " + address.charAt(0));
        // BluetoothClass is built through its int constructor by reflection, with the keyboard
        // device class.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.PERIPHERAL_KEYBOARD)));
        return device;
    }

    void broadcast(String action, BluetoothDevice device, int variant, int key) {
        // Every broadcast carries a variant and key, even for actions that are not pairing
        // requests.
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, variant).putExtra(BluetoothDevice.EXTRA_PAIRING_KEY, key));
        idle(0);
    }

    void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idle();
        // The clock moves before the machine's looper runs, so delayed messages due within those
        // seconds are processed in this same call.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        shadowOf(machine.getHandler().getLooper()).idle();
    }

    @Test
    public void pairsAndConnectsAFoundKeyboardAndBroadcastsItsStates() {
        BluetoothDevice device = keyboard("11:22:33:44:55:66");
        broadcast(BluetoothDevice.ACTION_FOUND, device, 0, 0);
        broadcast(BluetoothDevice.ACTION_PAIRING_REQUEST, device, BluetoothDevice.PAIRING_VARIANT_DISPLAY_PIN, 42);
        // A DISPLAY_PIN request with key 42 sets the pin "0042", zero-padded to four digits.
        assertEquals("0042", new String(shadowOf(device).getPin()));

        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, device, 0, 0);
        // Reporting the bond as BONDED leads to exactly one connect call.
        assertEquals(1, UnreachableDevice.connects);

        shadowOf(device).setConnected(true);
        broadcast(BluetoothDevice.ACTION_ACL_CONNECTED, device, 0, 0);
        List<String> updates = new ArrayList<>();
        // Each broadcast sent to the current user is reduced to "state name pin". A missing state
        // reads as -1 and a missing string as null.
        for (Intent intent : shadowOf(app).getBroadcastIntentsForUser(UserHandle.CURRENT)) {
            updates.add(intent.getIntExtra(AutoConnectIntents.EXTRA_STATE, -1) + " "
                    + intent.getStringExtra(AutoConnectIntents.EXTRA_DEVICE_NAME) + " "
                    + intent.getStringExtra(AutoConnectIntents.EXTRA_PAIRING_PIN));
        }
        // Three broadcasts are expected, in order, with the pin present only in the first.
        assertEquals(List.of("3 kb 1 0042", "1 kb 1 null", "2 kb 1 null"), updates);
    }

    @Test
    public void aPinRequestWithoutAKeyFromADeviceWithNoPriorityGetsPin0000() {
        broadcast(BluetoothDevice.ACTION_FOUND, keyboard("11:22:33:44:55:66"), 0, 0);
        BluetoothDevice other = keyboard("22:33:44:55:66:77");
        // A PIN request with Integer.MIN_VALUE as its key, from a device that was never reported
        // found, is answered with "0000".
        broadcast(BluetoothDevice.ACTION_PAIRING_REQUEST, other, BluetoothDevice.PAIRING_VARIANT_PIN, Integer.MIN_VALUE);
        assertEquals("0000", new String(shadowOf(other).getPin()));
    }

    @Test
    public void bondAndConnectTimeoutsFallBackToScanningForTheNextDevice() {
        // From here every connect call fails and is counted.
        UnreachableDevice.reachable = false;
        BluetoothDevice stuck = keyboard("11:22:33:44:55:66");
        BluetoothDevice next = keyboard("22:33:44:55:66:77");
        // next is armed to bond, yet stays at BOND_NONE right after it is found because the
        // machine is still busy with stuck.
        shadowOf(next).setCreatedBond(true);
        broadcast(BluetoothDevice.ACTION_FOUND, stuck, 0, 0);
        broadcast(BluetoothDevice.ACTION_FOUND, next, 0, 0);
        assertEquals(BluetoothDevice.BOND_NONE, next.getBondState());

        // After 41 s the machine has moved on and bonded next, and a single connect has been
        // tried.
        idle(41);
        assertEquals(BluetoothDevice.BOND_BONDED, next.getBondState());
        assertEquals(1, UnreachableDevice.connects);

        // Another 11 s brings a second connect attempt, since the first never came up.
        idle(11);
        assertEquals(2, UnreachableDevice.connects);
    }
}
