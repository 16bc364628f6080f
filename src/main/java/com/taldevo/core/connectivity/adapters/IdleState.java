/*
 * Parent of every AutonomousGoListener state, catching MSG_TEAR_DOWN whichever state is active.
 */
package com.taldevo.core.connectivity.adapters;

import android.os.Message;

import com.android.internal.util.State;

class IdleState extends State {
        final AutonomousGoListener owner;

        IdleState(AutonomousGoListener owner) {
            this.owner = owner;
        }

        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            if (message.what == AutonomousGoListener.MSG_TEAR_DOWN) {
                // Deferring first means the same message is redelivered after the transition, so
                // TearDownState does the actual cleanup.
                owner.deferMessage(message);
                owner.transitionTo(owner.tearDownState);
            } else {
                handled = false;
            }
            return handled;
        }
    }
