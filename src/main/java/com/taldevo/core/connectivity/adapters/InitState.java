/*
 * Parent of the working states; it catches the tear-down code they pass up and releases the P2P
 * controller when the machine leaves this subtree.
 */
package com.taldevo.core.connectivity.adapters;

import android.os.Message;

import com.android.internal.util.State;

class InitState extends State {
    final ConnectivityStateMachine owner;

    InitState(ConnectivityStateMachine sm) {
        owner = sm;
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean handled = true;

        switch (msg.what) {
            // Code 1 from any child state lands here. Deferring it lets haltState process it
            // after the transition.
            case 1:
                owner.deferMessage(msg);
                owner.transitionTo(owner.haltState);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void exit() {

        // The controller exists only after ConnectingState.enter; nulling it after release keeps
        // later code from reusing a released object.
        if (owner.p2pController != null) {
            owner.p2pController.release();
            owner.p2pController = null;
        }
    }
}
