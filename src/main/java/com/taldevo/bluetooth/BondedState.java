/*
 * State of PairingStateMachine entered once the configured device is bonded. On entry it stores or
 * clears the device's external id under pairingAddress and reports paired to the listener. On exit
 * it reports unpaired for the same address before clearing it, so both callbacks see the address.
 */
package com.taldevo.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.android.internal.util.State;

/**
 * Bonded state.
 */
class BondedState extends State {

    final PairingStateMachine owner;

    BondedState(final PairingStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public void enter() {
        owner.savePairingPrefs();
        if (owner.listener != null) {
            owner.listener.onPairingStateChanged(owner.pairingAddress, true);
        }
    }

    @Override
    public void exit() {
        if (owner.listener != null) {
            owner.listener.onPairingStateChanged(owner.pairingAddress, false);
        }
        owner.pairingAddress = null;
    }

    @Override
    public boolean processMessage(final Message message) {
        switch (message.what) {
            // Code 3 carries the device in obj and its bond state in arg1. If the configured
            // device loses its bond, the machine returns to pairingState; other devices are
            // ignored.
            case 3:
                BluetoothDevice device = (BluetoothDevice) message.obj;
                int state = message.arg1;
                if (PairingStateMachine.matchesDevice(owner.device, device, owner.preferences)
                        && state != BluetoothDevice.BOND_BONDED) {
                    owner.transitionTo(owner.pairingState);
                }
                return true;
            case 5:
                // A different remote device id is deferred so that pairingState handles it after
                // the transition. The same id is consumed and the bond is kept.
                if (!owner.device.equals(message.obj)) {
                    owner.deferMessage(message);
                    owner.transitionTo(owner.pairingState);
                }
                return true;
            default:
                return false;
        }
    }
}
