/*
 * Listener the pairing dialog registers with the remote bluetooth service. It closes the dialog
 * when pairing for its device ends, either bonded or no bond, or when the device is removed.
 * Adapter and profile changes are ignored.
 */
package com.taldevo.bluetooth.client;

import android.bluetooth.BluetoothDevice;

import com.taldevo.bluetooth.api.BluetoothState;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

class DialogDismissListener extends BluetoothStateListenerStub {
    final PairingDialogActivity activity;

    DialogDismissListener(PairingDialogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDeviceRemoved(SimpleBluetoothDevice simpleBluetoothDevice) {
        // A null device counts as a match, so a removal without a device dismisses the dialog.
        if (simpleBluetoothDevice == null || simpleBluetoothDevice.equals(activity.device)) {
            activity.dismiss();
        }
    }

    @Override
    public void onProfileStateChanged(SimpleBluetoothDevice simpleBluetoothDevice, int profile, int state) {

    }

    @Override
    public void onBluetoothStateChanged(BluetoothState state) {

    }

    @Override
    public void onBondStateChanged(SimpleBluetoothDevice simpleBluetoothDevice, int state, int oldBondState) {
        // BOND_BONDING keeps the dialog open. BOND_BONDED after success or BOND_NONE after a
        // decline or failure closes it.
        if ((state == BluetoothDevice.BOND_BONDED ||
                state == BluetoothDevice.BOND_NONE) && (simpleBluetoothDevice == null || simpleBluetoothDevice.equals(activity.device))) {
            activity.dismiss();
        }
    }
}
