/*
 * Parent of the pairing, bonding, unbonding and bonded states. Entering it while the adapter is
 * off, or receiving any adapter state other than STATE_ON later, drops the machine back to
 * enabledState.
 */
package com.taldevo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Message;

import com.android.internal.util.State;

/**
 * Parent state of the pairing states: falls back to the enabled state when the adapter is off.
 */
class InitState extends State {
    final PairingStateMachine owner;

    InitState(final PairingStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public void enter() {
        if (!owner.adapter.isEnabled()) {
            owner.transitionTo(owner.enabledState);
        }

        // Resends the current device as a remote-device request unless one is already queued, so
        // the device is applied again after returning from enabledState. This check still runs
        // after the transition above has been requested.
        if (owner.device != null && !owner.getHandler().hasMessages(5)) {
            owner.sendMessage(5, owner.device);
        }
    }

    @Override
    public boolean processMessage(final Message message) {
        switch (message.what) {
            case 2:
                if (message.arg1 != BluetoothAdapter.STATE_ON) {
                    owner.transitionTo(owner.enabledState);
                }
                return true;
            default:
                return false;
        }
    }
}
