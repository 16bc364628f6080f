/*
 * Tests ProcessUtils against a Robolectric package manager and activity manager. These hold two
 * home activities, one in another package and one in the app itself, plus one recent task and one
 * running task, both based on the other home. The test checks the top-recent-task lookup, that
 * closing other launchers force-stops the other home package but not the package passed in, and
 * that starting the launcher sends a home-category intent.
 */
package com.taldevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class ProcessUtilsTest {

    @Test
    public void closesTheOtherLaunchersAndStartsHome() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        // Both components get a MAIN and HOME filter, so each of them counts as a launcher.
        for (ComponentName home : new ComponentName[] {other, new ComponentName(app, "Home")}) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        }
        ShadowActivityManager am = shadowOf(app.getSystemService(ActivityManager.class));
        RecentTaskInfo recent = new RecentTaskInfo();
        // Id 5 lets the test recognise the task that getTopRecentTask returns.
        recent.id = 5;
        recent.baseIntent = new Intent().setComponent(other);
        am.setRecentTasks(List.of(recent));
        RunningTaskInfo running = new RunningTaskInfo();
        running.baseActivity = other;
        am.setTasks(List.of(running));

        assertEquals(5, ProcessUtils.getTopRecentTask(app).id);
        // The app's own package is passed as the one to keep, so only the other home package is
        // stopped, although both have home activities.
        ProcessUtils.closeOtherLaunchers(app, app.getPackageName());
        assertTrue(am.isPackageForceStopped(other.getPackageName()));
        assertFalse(am.isPackageForceStopped(app.getPackageName()));

        ProcessUtils.startLauncher(app);
        // The started intent is taken from the shadow's queue of started activities. Only its HOME
        // category is checked, not which activity it resolves to.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
