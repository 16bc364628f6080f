package com.taldevo.utils;

import android.os.Message;

import com.android.internal.util.State;

/**
 * Parent of ActiveState and AwakeState: takes the sleep delay, and on quit (1) leaves for the
 * default state, which answers the caller; leaving calls onSleepStop. Other reports are ignored.
 */
class RootActiveState extends State
{
    final SleepStateMachine owner;

    RootActiveState(SleepStateMachine owner)
    {
        this.owner = owner;
    }

    @Override
    public void exit()
    {
        owner.listener.onSleepStop();
    }

    @Override
    public boolean processMessage(Message msg)
    {
        if (msg.what == SleepLogRecord.QUIT) {
            owner.deferMessage(msg);
            owner.transitionTo(owner.stateQuitting);
        } else if (msg.what == SleepLogRecord.SET_SLEEP_DELAY) {
            owner.sleepDelayMs = (Long) msg.obj;
        }
        return HANDLED;
    }
}
