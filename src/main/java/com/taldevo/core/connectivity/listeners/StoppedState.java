/*
 * Idle state of the netcast machine: message 4 moves it to the published state (the IdleState
 * object), and message 5 is consumed.
 */
package com.taldevo.core.connectivity.listeners;

import android.os.Message;

import com.android.internal.util.State;

class StoppedState extends State {
    final NetcastStateMachine owner;

    StoppedState(NetcastStateMachine netcastStateMachine) {
        this.owner = netcastStateMachine;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            // Other messages are passed up to the root state.
            case 4:
                this.owner.transitionTo(this.owner.publishedState);
                return true;
            case 5:
                return true;
            default:
                return false;
        }
    }
}
