package com.taldevo.utils;

import android.os.Message;

import com.android.internal.util.State;

/**
 * The user is there: sleep comes after sleepDelayMs without a new report of presence, or at once
 * when the device reports idle. A screen off or lock moves to the sleeping state; charging stops
 * the count until the next report.
 */
class WaitingState extends State
{
    final SleepStateMachine owner;

    WaitingState(SleepStateMachine owner)
    {
        this.owner = owner;
    }

    @Override
    public void enter()
    {
        owner.sendMessageDelayed(SleepLogRecord.SLEEP_DELAY_PASSED, owner.sleepDelayMs);
    }

    @Override
    public void exit()
    {
        owner.cancelWhat(SleepLogRecord.SLEEP_DELAY_PASSED);
    }

    @Override
    public boolean processMessage(Message msg)
    {
        switch (msg.what) {
            case SleepLogRecord.USER_PRESENT:
            case SleepLogRecord.UNLOCKED:
                // Re-entering starts the count again.
                owner.transitionTo(owner.stateWaiting);
                return HANDLED;
            case SleepLogRecord.SCREEN_OFF:
            case SleepLogRecord.LOCKED:
                owner.transitionTo(owner.stateSleeping);
                return HANDLED;
            case SleepLogRecord.CHARGING:
                owner.cancelWhat(SleepLogRecord.SLEEP_DELAY_PASSED);
                return HANDLED;
            case SleepLogRecord.IDLE:
            case SleepLogRecord.SLEEP_DELAY_PASSED:
                owner.transitionTo(owner.stateAwake);
                return HANDLED;
            default:
                return NOT_HANDLED;
        }
    }
}
