/*
 * A sub-state of the disconnected state that turns each pairing request, message 20, into an
 * onPairingKey call. That call sets a pin or confirms the pairing, broadcasts state 3 and restarts
 * the bond timeout. Any other message goes to the parents.
 */
package com.taldevo.bluetooth.autoconnect;

import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

/**
 * State that passes pairing requests to the controller
 */
class PairingRequestState extends State {

    final AutoConnectStateMachine machine;

    PairingRequestState(final AutoConnectStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public boolean processMessage(Message msg) {
        super.processMessage(msg);
        boolean handled = true;

        switch (msg.what) {

            case 20: {
                // pairing request: arg1 is the variant, arg2 the key
                final SimpleBluetoothDevice accessory = (SimpleBluetoothDevice) msg.obj;
                // If arg2 is Integer.MIN_VALUE, onPairingKey chooses the pin from the device
                // priority for the pin variants: 0 when the priority is missing or even, 1234 when
                // it is odd.
                machine.controller.onPairingKey(accessory, msg.arg1, msg.arg2);
                break;
            }

            default: {
                handled = false;
                break;
            }

        }
        return handled;
    }
}
