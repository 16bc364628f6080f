/*
 * Checks that DisplayMonitor reports only the displays its isMatchingDisplay accepts, here
 * external ones, and only between startListening and stopListening. Displays are added and removed
 * through ShadowDisplayManager. The main looper is idled so the display callbacks reach the
 * listener.
 */
package com.taldevo.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.Display;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;

@RunWith(RobolectricTestRunner.class)
public class DisplayMonitorTest {

    @Test
    public void tracksTheOneMatchingDisplay() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        DisplayMonitor monitor = new DisplayMonitor(app, new DisplayEventListener() {
            @Override public void onDisplayAdded(int display) { events.add("added " + display); }
            @Override public void onDisplayRemoved(int display) { events.add("removed " + display); }
        }) {
            @Override protected boolean isMatchingDisplay(Display display) {
                // Matching is by display type, and a null Display gives false instead of throwing.
                return display != null && display.getType() == Display.TYPE_EXTERNAL;
            }
        };
        assertFalse(ExternalDisplayUtils.hasExternalDisplay(app));
        // This external display is added before startListening, yet the final list begins with its
        // "added" event, so starting to listen reports a matching display that is already present.
        int hdmi = ShadowDisplayManager.addDisplay("", Display.TYPE_EXTERNAL);
        assertTrue(ExternalDisplayUtils.hasExternalDisplay(app));

        monitor.startListening();
        // The overlay display comes and goes while listening, but it fails the type check, so it
        // leaves no event.
        int overlay = ShadowDisplayManager.addDisplay("", Display.TYPE_OVERLAY);
        ShadowDisplayManager.removeDisplay(overlay);
        ShadowDisplayManager.removeDisplay(hdmi);
        shadowOf(getMainLooper()).idle();
        monitor.stopListening();
        // Added after stopListening, so it produces no event and the list keeps exactly two
        // entries.
        ShadowDisplayManager.addDisplay("", Display.TYPE_EXTERNAL);
        shadowOf(getMainLooper()).idle();

        assertEquals(List.of("added " + hdmi, "removed " + hdmi), events);
    }
}
