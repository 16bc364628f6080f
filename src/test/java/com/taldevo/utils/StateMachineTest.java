package com.taldevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.os.Messenger;

import com.android.internal.util.State;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    /** A machine in the project's pattern: the root defers the tear-down and moves to the quit state. */
    static class TwoStateMachine extends StateMachine {
        static final int MSG_GO = 11;
        static final int MSG_LATER = 12;
        static final int MSG_TEAR_DOWN = 13;

        final List<String> handled = new ArrayList<>();
        final CountDownLatch laterHandled = new CountDownLatch(1);
        volatile boolean exited;
        final State quitState = new ConnectingState(this, MSG_TEAR_DOWN);
        final State second = new State() {
            @Override
            public boolean processMessage(Message msg) {
                handled.add("second:" + msg.what);
                laterHandled.countDown();
                return HANDLED;
            }
        };
        final State first = new State() {
            @Override
            public void exit() {
                exited = true;
            }

            @Override
            public boolean processMessage(Message msg) {
                handled.add("first:" + msg.what);
                if (msg.what == MSG_GO) {
                    transitionTo(second);
                } else {
                    deferMessage(msg);
                    if (msg.what == MSG_TEAR_DOWN) {
                        transitionTo(quitState);
                    }
                }
                return HANDLED;
            }
        };

        TwoStateMachine() {
            super("TwoStateMachine");
            addState(first);
            addState(second);
            addState(quitState);
            setInitialState(first);
            start();
        }
    }

    @Test
    public void handlesDefersAndTransitionsAndNamesMessagesInLogs() throws Exception {
        TwoStateMachine machine = new TwoStateMachine();
        machine.sendWhat(TwoStateMachine.MSG_LATER);
        machine.sendWhat(TwoStateMachine.MSG_GO);
        assertTrue(machine.laterHandled.await(5, TimeUnit.SECONDS));

        assertEquals(List.of("first:12", "first:11", "second:12"), machine.handled);
        assertTrue(machine.copyLogRecs().toString(), machine.copyLogRecs().toString().contains("MSG_GO"));
        assertEquals("MSG_LATER", machine.getMessageName(TwoStateMachine.MSG_LATER));
        assertEquals("99", machine.getMessageName(99));
    }

    @Test
    public void tearDownRequestIsAnsweredAndTheMachineQuits() throws Exception {
        TwoStateMachine machine = new TwoStateMachine();
        Thread machineThread = machine.getHandler().getLooper().getThread();

        Message reply = new MessageSender(new Messenger(machine.getHandler())).obtainReply(TwoStateMachine.MSG_TEAR_DOWN);

        assertNotNull(reply);
        assertTrue(machine.exited);
        machineThread.join(5000);
        assertFalse(machineThread.isAlive());
        assertNull(machine.getHandler());
    }
}
