/*
 * Tests two parts of KeyguardUtils. The first, observeKeyguard, reports shown after a screen-on
 * broadcast while locked and hidden after a user-present broadcast once unlocked. The second, the
 * appearance control, binds the keyguard service and reports to a KeyguardAppearanceListener.
 * Every listener appends to the shared events list. Before each check the main looper is idled or
 * advanced by a fixed time, so posted callbacks and timeouts have run.
 */
package com.taldevo.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyguardUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private final KeyguardAppearanceListener appearance = new KeyguardAppearanceListener() {
        @Override public void onAppearanceShown() { events.add("shown"); }
        @Override public void onAppearanceHidden() { events.add("hidden"); }
    };

    @Test
    public void observeKeyguardReportsLockAndUnlock() {
        // The keyguard is locked before the screen-on broadcast, so that broadcast is reported as
        // shown.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        assertTrue(KeyguardUtils.isKeyguardLocked(app));
        KeyguardUtils.observeKeyguard(app, new KeyguardStateListener() {
            @Override public void onShown() { events.add("shown"); }
            @Override public void onHidden() { events.add("hidden"); }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The keyguard is unlocked before the user-present broadcast, so that broadcast is
        // reported as hidden.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("shown", "hidden"), events);
    }

    /** Android 15's keyguard service has no onScreenTurnedOn: the tries run out and it unbinds. */
    @Test
    public void appearanceEndsHiddenWhenTheKeyguardCannotBeCalled() {
        // Binding to the keyguard component yields a bare Binder with no keyguard behaviour, so
        // the controller's calls into it cannot succeed.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(
                KeyguardUtils.keyguardPackage, KeyguardUtils.keyguardService), new Binder());
        KeyguardUtils.controlKeyguardAppearance(app, appearance);
        // Three seconds of looper time is enough for the tries to run out. The outcome is a single
        // "hidden" and exactly one unbound connection.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("hidden"), events);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void aShownCallbackEndsShown() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(
                KeyguardUtils.keyguardPackage, KeyguardUtils.keyguardService), new Binder());
        // The controller is built directly instead of through KeyguardUtils, so the test can reach
        // its showCallback field and call it.
        KeyguardAppearanceController controller = new KeyguardAppearanceController();
        controller.start(app, appearance);
        shadowOf(getMainLooper()).idle();
        ((KeyguardShowCallbackStub) controller.showCallback).onShown(null);
        // A further second passes after the shown callback and no "hidden" follows, so within that
        // time the appearance stays shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("shown"), events);
    }
}
