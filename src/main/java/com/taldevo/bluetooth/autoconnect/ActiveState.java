package com.taldevo.bluetooth.autoconnect;

import android.os.Message;

import com.android.internal.util.State;

/**
 * State that stops scanning and ignores device updates until the device is
 * disconnected, then moves to the device disconnected state.
 */
class ActiveState extends State {

    final AutoConnectStateMachine machine;

    ActiveState(final AutoConnectStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public void enter() {
        super.enter();
        machine.controller.stopScan();
    }

    @Override
    public boolean processMessage(Message msg) {
        super.processMessage(msg);
        boolean handled = true;

        switch (msg.what) {

            case 7:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 20:
            case 30: {
                break;
            }

            case 31: {
                // discovery is running
                machine.controller.stopScan();
                break;
            }

            case 17: {
                // device disconnected
                machine.transitionTo(machine.deviceDisconnectedState);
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
