/*
 * First state of AutonomousGoListener, waiting for MSG_START_LISTENING before any Wi-Fi
 * registration happens.
 */
package com.taldevo.core.connectivity.adapters;

import android.os.Message;

import com.android.internal.util.State;

class InitialState extends State {

        final AutonomousGoListener owner;

        InitialState(AutonomousGoListener owner) {
            this.owner = owner;
        }

        @Override
        public boolean processMessage(Message message) {
            boolean retVal = true;
            if(super.processMessage(message)) {
                // already handled
            }
            else {

                switch (message.what) {

                    case AutonomousGoListener.MSG_START_LISTENING:
                        owner.transitionTo(owner.waitingForWifiState);
                        break;

                    default:
                        // Unhandled codes go up to IdleState, so a MSG_TEAR_DOWN sent before start
                        // still reaches TearDownState.
                        retVal = false;
                }
            }
            return retVal;
        }
    }
