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
            boolean z = true;
            if (message.what == 6) {
                owner.deferMessage(message);
                owner.transitionTo(owner.tearDownState);
            } else {
                z = false;
            }
            return z;
        }
    }
