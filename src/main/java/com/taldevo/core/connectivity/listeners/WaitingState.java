/*
 * State that moves to the published state on message 4 and consumes message 16; other messages go
 * up to its parent.
 */
package com.taldevo.core.connectivity.listeners;

import android.os.Message;

import com.android.internal.util.State;

class WaitingState extends State {
    final NetcastStateMachine owner;

    WaitingState(NetcastStateMachine netcastStateMachine) {
        this.owner = netcastStateMachine;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            case 4:
                this.owner.transitionTo(this.owner.publishedState);
                return true;
            case 16:
                return true;
            default:
                return false;
        }
    }
}
