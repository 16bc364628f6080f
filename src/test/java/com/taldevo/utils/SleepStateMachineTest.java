/*
 * Tests SleepStateMachine's timing through its SleepListener. User presence reports init and exit
 * at once, and enter follows when the sleep delay has passed. Unlock, screen-off, charging, lock
 * and remote notifications each change that course. Time runs on the machine's own looper,
 * advanced by after, and the listener appends to a synchronized list.
 */
package com.taldevo.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SleepStateMachineTest {

    /**
     * Synchronized so that listener calls and reads by the test can safely come from different
     * threads.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * The last argument, 1000, is the starting sleep delay: enter comes 1000 ms after user
     * presence.
     */
    private final SleepStateMachine machine = new SleepStateMachine(RuntimeEnvironment.getApplication(),
            new SleepListener() {
                @Override public void onSleepInit(Context context, SleepStateMachine m) { calls.add("init"); }
                @Override public void onSleepStop() { calls.add("stop"); }
                @Override public void onSleepEnter() { calls.add("enter"); }
                @Override public void onSleepExit() { calls.add("exit"); }
            }, 1000);
    /**
     * This is the machine's own looper, so idling it runs the machine's delayed messages.
     */
    private final ShadowLooper looper = shadowOf(machine.getHandler().getLooper());

    /**
     * Returns a copy, so callbacks that come later do not change a list that was already returned.
     */
    private List<String> after(long millis) {
        looper.idleFor(Duration.ofMillis(millis));
        return new ArrayList<>(calls);
    }

    @Test
    public void sleepsAfterTheDelayAndWakesOnTheUser() {
        machine.notifyUserPresent();
        // At 999 ms of the 1000 ms delay, enter has not yet happened.
        assertEquals(List.of("init", "exit"), after(999));
        assertEquals(List.of("init", "exit", "enter"), after(1));

        machine.notifyUnlocked();
        // The new delay is set before screen-off, so the wait is 5000 ms: nothing at 4999 ms, and
        // enter at 5000 ms.
        machine.setSleepDelay(5000);
        machine.notifyScreenOff();
        assertEquals(List.of("init", "exit", "enter", "exit"), after(4999));
        assertEquals("enter", after(1).get(4));

        machine.notifyRemote();
        // The looper is not idled here, yet stop is already in the list when notifyRemote returns.
        assertEquals(List.of("init", "exit", "enter", "exit", "enter", "stop"), calls);
    }

    @Test
    public void chargingHoldsOffSleepUntilTheNextReport() {
        machine.notifyUserPresent();
        machine.notifyCharging();
        // While charging, enter does not come even after 5000 ms, five times the delay.
        assertEquals(List.of("init", "exit"), after(5000));
        machine.notifyLocked();
        // The lock is the next report after charging, and enter follows it after the 1000 ms
        // delay.
        assertEquals(List.of("init", "exit", "enter"), after(1000));
    }
}
