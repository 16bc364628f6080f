/*
 * A sub-state of the disconnected state that consumes messages 11 and 20, so neither reaches its
 * parents; any other message returns false and is left to them.
 */
package com.taldevo.bluetooth.autoconnect;

import android.os.Message;

import com.android.internal.util.State;

/**
 * State that consumes bonded-device and pairing request messages
 */
class BondWaitState extends State {

    final AutoConnectStateMachine machine;

    BondWaitState(final AutoConnectStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public boolean processMessage(Message msg) {
        // The base State result is ignored.
        super.processMessage(msg);
        boolean handled = true;

        switch (msg.what) {

            case 11:
            case 20: {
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
