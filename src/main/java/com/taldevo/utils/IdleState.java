/*
 * Starting state of SleepStateMachine: entering calls the listener's onSleepInit with the
 * machine's context and itself. The sleep delay is stored without leaving; every other message is
 * deferred and replayed in the next state.
 */
package com.taldevo.utils;

import android.os.Message;

import com.android.internal.util.State;

/**
 * Initial state: calls onSleepInit, then waits for the first report, which it hands on to the
 * waiting state.
 */
class IdleState extends State
{
    final SleepStateMachine owner;

    IdleState(SleepStateMachine owner)
    {
        this.owner = owner;
    }

    @Override
    public void enter()
    {
        owner.listener.onSleepInit(owner.context, owner);
    }

    @Override
    public boolean processMessage(Message msg)
    {
        switch (msg.what) {
            case SleepLogRecord.QUIT:
                // Deferred so the quitting state sees it again after the transition and can reply
                // to the sender.
                owner.deferMessage(msg);
                owner.transitionTo(owner.stateQuitting);
                return HANDLED;
            case SleepLogRecord.SET_SLEEP_DELAY:
                // obj must be a Long, or the cast throws.
                owner.sleepDelayMs = (Long) msg.obj;
                return HANDLED;
            default:
                // The first report is not lost: the waiting state handles it on entry.
                owner.deferMessage(msg);
                owner.transitionTo(owner.stateWaiting);
                return HANDLED;
        }
    }
}
