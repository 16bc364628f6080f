package com.taldevo.utils;

import android.os.Message;

/**
 * The screen is off or locked: the same count as the waiting state, which further screen off and
 * lock reports do not restart; the user's return moves back to waiting.
 */
class SleepingState extends WaitingState
{
    SleepingState(SleepStateMachine owner)
    {
        super(owner);
    }

    @Override
    public boolean processMessage(Message msg)
    {
        if (msg.what == SleepLogRecord.SCREEN_OFF || msg.what == SleepLogRecord.LOCKED) {
            return HANDLED;
        }
        return super.processMessage(msg);
    }
}
