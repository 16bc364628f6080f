/*
 * Maps each of three broadcast actions to one pairing machine message and ignores all others; the
 * device extra is read for every broadcast but only passed with messages 3 and 4.
 */
package com.taldevo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns adapter state, bond state and pairing request broadcasts into pairing machine messages.
 */
class PairingEventReceiver extends BroadcastReceiver {

    final PairingStateMachine owner;

    PairingEventReceiver(final PairingStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Adapter state broadcasts carry no device, so this is null for them.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        // 2: adapter state (arg1), 3: bond state (arg1, device), 4: pairing request (variant, key, device)
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // A missing extra arrives as BluetoothAdapter.ERROR rather than a real state.
            owner.sendMessage(2, intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
            owner.sendMessage(3, intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR), 0, device);
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
            // Variant goes in arg1 and key in arg2; either falls back to BluetoothDevice.ERROR
            // when absent.
            owner.sendMessage(4, intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR),
                    intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, BluetoothDevice.ERROR), device);
        }
    }
}
