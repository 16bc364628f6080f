package com.taldevo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Message;

import com.android.internal.util.State;

/**
 * Listening state: registers to Bluetooth device events.
 */
class ListeningState extends State {
    final PairingStateMachine owner;

    ListeningState(final PairingStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public void enter() {
        // The receiver lives exactly as long as this root state. Leaving for quit stops all
        // adapter, bond and pairing events.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        owner.context.registerReceiver(owner.stateReceiver, filter);
    }

    @Override
    public void exit() {
        owner.context.unregisterReceiver(owner.stateReceiver);
    }

    @Override
    public boolean processMessage(final Message message) {
        switch (message.what) {
            case 1:
                // Deferred so that quit sees the reset message again after the transition.
                owner.deferMessage(message);
                owner.transitionTo(owner.quitState);
                return true;
            case 6:
                // Handled at the root, so the listener can be set from any child state.
                owner.listener = (PairingListener) message.obj;
                return true;
            default:
                return false;
        }
    }
}
