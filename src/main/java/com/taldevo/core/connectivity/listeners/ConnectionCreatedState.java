/*
 * Handles the state that follows a connection request. Message 17 carries a PeerConnection, which
 * the controller broadcasts. The machine then returns to publishedState when sourceEnabled is set,
 * or moves to waitingState otherwise. Message 6 also returns to publishedState.
 */
package com.taldevo.core.connectivity.listeners;

import android.os.Message;
import android.util.Log;

import com.android.internal.util.State;

class ConnectionCreatedState extends State {

    final NetcastStateMachine stateMachine;

    ConnectionCreatedState(NetcastStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {

            case 6:
                stateMachine.transitionTo(stateMachine.publishedState);
                return true;

            case 17:
                PeerConnection peerConnection = (PeerConnection) msg.obj;
                stateMachine.controller.broadcastConnection(peerConnection);

                // For example, with sourceEnabled false, one connection moves the machine to
                // waitingState and it stops publishing.
                if (stateMachine.sourceEnabled) {
                    Log.d("NetcastListenerStateMachine", "Allowing multiple connections, waiting for more");
                    stateMachine.transitionTo(stateMachine.publishedState);
                }
                else {
                    Log.d("NetcastListenerStateMachine", "Connection created, disallowing more connections");
                    stateMachine.transitionTo(stateMachine.waitingState);
                }
                return true;

            // Message 16 is consumed here with no action, so it never reaches a parent state.
            case 16:
                return true;
        }

        return false;
    }
}
