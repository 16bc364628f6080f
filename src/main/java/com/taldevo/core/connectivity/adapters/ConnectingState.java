/*
 * Creates the Wi-Fi P2P adapter on entry and waits for its set-up result before the machine
 * accepts start or stop.
 */
package com.taldevo.core.connectivity.adapters;

import android.os.Message;

import com.android.internal.util.State;

class ConnectingState extends State {
    final ConnectivityStateMachine owner;

    ConnectingState(ConnectivityStateMachine sm) {
        owner = sm;
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean handled = true;

        // 4 and 3 report success and failure of the adapter set-up started in enter()
        switch (msg.what) {
            case 4:
                owner.transitionTo(owner.connectedState);
                break;
            case 3:
                // Failure is consumed without a transition, so the machine stays here and the
                // deferred commands stay queued.
                break;
            case 2:
            case 5:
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

    @Override
    public void enter() {
        // The new controller is stored on the machine because later states use it and
        // InitState.exit releases it.
        owner.p2pController = owner.controllerFactory.createAdapter(owner.context);
        owner.p2pController.runOnHandler(new ConnectionEventHandler(this));
    }

}
