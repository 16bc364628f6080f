/*
 * Checks that LauncherUtil sets and reads the preferred home activity. addHome gives a package a
 * Home activity that matches the MAIN action with the HOME and DEFAULT categories, and the test
 * installs two such homes so there is a choice between them. setPreferredLauncher and setLauncher
 * must each make getDefaultLauncher return the component just chosen, and the second call must
 * replace the first.
 */
package com.taldevo.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherUtilTest {

    private static ComponentName addHome(ShadowPackageManager pm, String pkg) {
        ComponentName home = new ComponentName(pkg, pkg + ".Home");
        pm.addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        // DEFAULT is added alongside HOME because implicit activity resolution matches only
        // activities in the DEFAULT category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, filter);
        return home;
    }

    @Test
    public void setsAndReadsThePreferredHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName first = addHome(pm, "com.example.first");
        ComponentName second = addHome(pm, "com.example.second");
        LauncherUtil launcherUtil = new LauncherUtil(app);

        launcherUtil.setPreferredLauncher(second);
        assertEquals(second, launcherUtil.getDefaultLauncher());

        launcherUtil.setLauncher(first);
        assertEquals(first, launcherUtil.getDefaultLauncher());
    }
}
