/*
 * Tests PairingStateMachine on its own looper by sending Bluetooth broadcasts through the
 * Robolectric application and recording listener callbacks as strings. setUp enables the adapter,
 * starts the machine, runs its looper once, and only then sets the listener. broadcast and idle
 * always run the main looper before the machine's looper, so delivered broadcasts reach the
 * machine before it is stepped. The tests cover passkey confirmation with a mismatching and a
 * matching approval, filtering by address and pairing variant, and forced re-pairing of a bonded
 * device.
 */
package com.taldevo.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PairingStateMachineTest {

    static final String ADDRESS = "00:11:22:33:44:55";

    final Application app = RuntimeEnvironment.getApplication();
    final List<String> events = new ArrayList<>();
    BluetoothAdapter adapter;
    BluetoothDevice device;
    PairingStateMachine machine;
    Looper looper;

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        machine = new PairingStateMachine(app, true);
        machine.start();
        // Kept so the tests can step the machine's thread separately from the main looper.
        looper = machine.getHandler().getLooper();
        shadowOf(looper).idle();
        machine.setListener(new PairingListener() {
            @Override
            public void onPasskeyRequested(String address, int passkey) {
                events.add("passkey " + address + " " + passkey);
            }

            @Override
            public void onPairingStateChanged(String address, boolean paired) {
                events.add("paired " + address + " " + paired);
            }
        });
    }

    void broadcast(String action, int extra1, int extra2) {
        Intent intent = new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        // Only pairing requests carry a variant and key. For every other action, extra1 is sent as
        // the bond state and extra2 is unused.
        if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            intent.putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, extra1).putExtra(BluetoothDevice.EXTRA_PAIRING_KEY, extra2);
        } else {
            intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, extra1);
        }
        app.sendBroadcast(intent);
        idle(0);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        // idleFor advances this looper's clock by ms and runs the messages due by then; with 0 it
        // runs only what is already due.
        shadowOf(looper).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pairsTheTargetWithTheApprovedPasskeyAndReportsTheBond() throws InterruptedException {
        machine.setRemoteDevice(BluetoothDeviceId.ofAddress(ADDRESS), false);
        // A passkey-confirmation request for the target address reaches the listener as "passkey
        // <address> 123456".
        broadcast(BluetoothDevice.ACTION_PAIRING_REQUEST, BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION, 123456);
        assertEquals(List.of("passkey " + ADDRESS + " 123456"), events);

        // Approving 111111 against the requested 123456 leaves the confirmation false rather than
        // null, so an answer was given and it was a refusal.
        machine.approvePairingDevice(BluetoothDeviceId.ofAddress(ADDRESS), 111111);
        idle(900);
        assertFalse(shadowOf(device).getPairingConfirmation());

        // A fresh request comes before the matching approval, and the 900 ms idle runs any delayed
        // answer before the confirmation is checked.
        broadcast(BluetoothDevice.ACTION_PAIRING_REQUEST, BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION, 123456);
        machine.approvePairingDevice(BluetoothDeviceId.ofAddress(ADDRESS), 123456);
        idle(900);
        assertTrue(shadowOf(device).getPairingConfirmation());

        // A BOND_BONDED broadcast produces the third event, paired true.
        broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, BluetoothDevice.BOND_BONDED, 0);
        assertEquals("paired " + ADDRESS + " true", events.get(2));

        // After reset the machine reports the device as unpaired (the fourth event, delivered once
        // the main looper runs) and no longer has its state receiver registered.
        machine.reset();
        looper.getThread().join(5000); // the machine quits on its own thread
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paired " + ADDRESS + " false", events.get(3));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.getBroadcastReceiver() == machine.stateReceiver));
    }

    @Test
    public void ignoresOtherDevicesAndOtherVariants() {
        // The first request comes from an address other than the target, and the second uses the
        // PIN variant, so neither reaches the listener. The approval also leaves the confirmation
        // null, meaning it was never set.
        machine.setRemoteDevice(BluetoothDeviceId.ofAddress("66:77:88:99:AA:BB"), false);
        broadcast(BluetoothDevice.ACTION_PAIRING_REQUEST, BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION, 1);
        machine.setRemoteDevice(BluetoothDeviceId.ofAddress(ADDRESS), false);
        broadcast(BluetoothDevice.ACTION_PAIRING_REQUEST, BluetoothDevice.PAIRING_VARIANT_PIN, 2);
        machine.approvePairingDevice(BluetoothDeviceId.ofAddress(ADDRESS), 2);
        idle(900);
        assertTrue(events.isEmpty());
        assertNull(shadowOf(device).getPairingConfirmation());
    }

    @Test
    public void forcedPairingOfABondedDeviceRemovesTheBondAndBondsAgain() {
        // Arming the shadow lets createBond succeed, so the device starts out bonded and listed
        // among the adapter's bonded devices.
        shadowOf(device).setCreatedBond(true);
        device.createBond();
        shadowOf(adapter).setBondedDevices(java.util.Set.of(device));
        machine.setRemoteDevice(BluetoothDeviceId.ofAddress(ADDRESS), true);
        idle(0);
        // Forcing pairing of an already bonded device leaves it at BOND_NONE.
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());

        // Armed again so that the bond created in reaction to the BOND_NONE broadcast succeeds,
        // which the final BOND_BONDED check shows.
        shadowOf(device).setCreatedBond(true);
        broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, BluetoothDevice.BOND_NONE, 0);
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
    }
}
