/*
 * Tests product details read from system properties and app strings. It also tests
 * ProfilingLogger, which logs an action's duration only when that duration passes a threshold.
 * Properties are set with ShadowSystemProperties. Time is advanced by idling the main looper,
 * which also moves the system clock.
 */
package com.taldevo.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoTest {

    @Test
    public void versionsAreReadFromTheirSuffixes() {
        // The OEM version is read from the end of "A0130", so it counts as version 30 and not 15.
        ShadowSystemProperties.override("ro.dell.oem_version", "A0130");
        ShadowSystemProperties.override("apps.setting.product.outswver", "15");
        assertTrue(OemVersion.isOemVersion30());
        assertFalse(OemVersion.isOemVersion15());
        assertFalse(OemVersion.isProductVersion15());
    }

    @Test
    public void productNameComesFromTheAppsStrings() {
        assertEquals("Dell Monitor Client", ProductName.getProductName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void profilingLogsOnlySlowerActions() {
        ProfilingLogger.markBegin("fast");
        ProfilingLogger.markBegin("slow");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // "fast" took 50 ms against a threshold of 50 and is not logged, so a duration must exceed
        // the threshold; "slow", 50 ms against 49, is logged.
        ProfilingLogger.markEndIfSlower("fast", 50);
        ProfilingLogger.markEndIfSlower("slow", 49);
        assertEquals(1, ShadowLog.getLogsForTag("ProfilingLogger").size());
        assertEquals("slow took 50ms", ShadowLog.getLogsForTag("ProfilingLogger").get(0).msg);
    }
}
