/*
 * Initial state of PairingStateMachine, which waits for the adapter to turn on before moving to
 * pairingState. It moves on entry if the adapter is already on, or later when an adapter state
 * message reports STATE_ON.
 */
package com.taldevo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Message;

import com.android.internal.util.State;

/**
 * Bluetooth adapter enabled state: waits for Bluetooth adapter to be enabled.
 */
class EnabledState extends State {
    final PairingStateMachine owner;

    EnabledState(final PairingStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public void enter() {
        if (owner.adapter.isEnabled()) {
            owner.transitionTo(owner.pairingState);
        }
    }

    @Override
    public boolean processMessage(final Message message) {
        switch (message.what) {
            case 2:
                if (message.arg1 == BluetoothAdapter.STATE_ON) {
                    owner.transitionTo(owner.pairingState);
                }
                return true;
            // Remote-device requests are held back while the adapter is off and handled again
            // after the transition into the pairing states.
            case 5:
                owner.cancelDeferred(5);
                owner.deferMessage(message);
                return true;
            default:
                return false;
        }
    }
}
