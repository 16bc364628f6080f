package com.taldevo.utils;

import android.os.Message;

import com.android.internal.util.State;

/**
 * Last state of a machine: on message what it answers the sender (msg.replyTo), then quits the
 * machine. Owners defer that message and move here, so leaving their states runs their exits
 * first; the sender's blocking request returns once they have run.
 */
public class QuittingState extends State
{
    final StateMachine machine;
    final int what;

    public QuittingState(StateMachine machine, int what)
    {
        this.machine = machine;
        this.what = what;
    }

    @Override
    public boolean processMessage(Message msg)
    {
        if (msg.what != what) {
            return NOT_HANDLED;
        }
        MessageDispatcher.reply(msg, Message.obtain(null, what), machine.getName());
        machine.quit();
        return HANDLED;
    }
}
