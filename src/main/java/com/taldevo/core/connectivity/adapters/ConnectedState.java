/*
 * Handles messages once set-up has succeeded. Code 2 from start() moves to GroupState, and code 5
 * from stop() is swallowed. Group events 6 and 7 are deferred so GroupState receives them after
 * that move.
 */
package com.taldevo.core.connectivity.adapters;

import android.os.Message;

import com.android.internal.util.State;

class ConnectedState extends State {
    final ConnectivityStateMachine owner;

    ConnectedState(ConnectivityStateMachine sm) {
        owner = sm;
    }
    @Override
    public boolean processMessage(Message msg) {
        boolean handled = true;

        switch (msg.what) {
            case 5:
                break;
            case 2:
                owner.transitionTo(owner.groupState);
                break;
            case 6:
            case 7:
                owner.deferMessage(msg);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }
}
