package com.taldevo.utils;

import android.os.Message;

import com.android.internal.util.State;

/**
 * The sleep delay has passed: calls onSleepEnter. The user's presence or an unlock goes back to
 * waiting, whose parent ActiveState calls onSleepExit.
 */
class AwakeState extends State
{
    final SleepStateMachine owner;

    AwakeState(SleepStateMachine owner)
    {
        this.owner = owner;
    }

    @Override
    public void enter()
    {
        owner.listener.onSleepEnter();
    }

    @Override
    public boolean processMessage(Message msg)
    {
        if (msg.what == SleepLogRecord.USER_PRESENT || msg.what == SleepLogRecord.UNLOCKED) {
            owner.transitionTo(owner.stateWaiting);
            return HANDLED;
        }
        return NOT_HANDLED;
    }
}
