/*
 * Parent of the pairing request and bond wait states. On entry it stops scanning and asks the
 * controller for a fresh Bluetooth state, which arrives later as message 100. It consumes 30, 31
 * and 7, and also stops scanning again on 31.
 */
package com.taldevo.bluetooth.autoconnect;

import android.os.Message;

import com.android.internal.util.State;

/**
 * State that stops scanning and requests the Bluetooth state on enter
 */
class DisconnectedState extends State {

    final AutoConnectStateMachine machine;

    DisconnectedState(final AutoConnectStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public void enter() {
        super.enter();
        machine.controller.stopScan();
        machine.controller.requestState();
    }

    @Override
    public boolean processMessage(Message msg) {
        super.processMessage(msg);
        boolean handled = true;

        switch (msg.what) {

            // There is no break here: after stopping the scan, 31 falls through to the empty case
            // and is marked handled, like 30 and 7.
            case 31:
                // discovery is running
                machine.controller.stopScan();

            case 30:
            case 7: {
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
