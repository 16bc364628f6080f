/*
 * Tests the tear-down path of the project's StateMachine with a machine whose root state defers
 * every message and, on MSG_TEAR_DOWN, moves to a QuittingState. MessageSender sends the tear-down
 * and gets a reply. The test then checks that the first state was exited, that the machine's
 * thread ended and that its handler is gone.
 */
package com.taldevo.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.os.Messenger;

import com.android.internal.util.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    /** A machine in the project's pattern: the root defers the tear-down and moves to the quit state. */
    static class TwoStateMachine extends StateMachine {
        static final int MSG_TEAR_DOWN = 13;

        /**
         * exit runs on the machine's thread while the test thread reads this flag, so volatile
         * makes the write visible.
         */
        volatile boolean exited;
        /**
         * Built with the tear-down code, which the deferred message still carries when it reaches
         * this state.
         */
        final State quitState = new QuittingState(this, MSG_TEAR_DOWN);
        final State first = new State() {
            @Override
            public void exit() {
                exited = true;
            }

            @Override
            public boolean processMessage(Message msg) {
                // Every message is deferred, the tear-down included, so after the transition it is
                // handled again in quitState. The first state itself never replies.
                deferMessage(msg);
                if (msg.what == MSG_TEAR_DOWN) {
                    transitionTo(quitState);
                }
                // Returning HANDLED keeps deferred messages from being treated as unhandled.
                return HANDLED;
            }
        };

        TwoStateMachine() {
            super("TwoStateMachine");
            addState(first);
            addState(quitState);
            setInitialState(first);
            start();
        }
    }

    @Test
    public void tearDownRequestIsAnsweredAndTheMachineQuits() throws Exception {
        TwoStateMachine machine = new TwoStateMachine();
        // The thread is taken before tear-down, because getHandler returns null afterwards.
        Thread machineThread = machine.getHandler().getLooper().getThread();

        // The reply is checked right after this call, so it has already arrived when obtainReply
        // returns.
        Message reply = new MessageSender(new Messenger(machine.getHandler())).obtainReply(TwoStateMachine.MSG_TEAR_DOWN);

        assertNotNull(reply);
        assertTrue(machine.exited);
        // Waits up to five seconds for the machine's looper thread to end after it quits.
        machineThread.join(5000);
        assertFalse(machineThread.isAlive());
        assertNull(machine.getHandler());
    }
}
