/*
 * Tests package and activity naming. PackageNames picks among the installed package names and
 * chooses the connect activity by the taldevo.device_type property, and
 * ActivityUtils.isHomeActivity decides whether a component counts as home. Packages and home
 * activities are put into Robolectric's package manager, and properties are set through
 * ShadowSystemProperties.
 */
package com.taldevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class PackageNamesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with nothing set but its name.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void theFirstInstalledOfEachKindWins() {
        // Both cast-server names are installed, with the lenovo one first, yet the plain name is
        // returned, so install order does not decide which one is picked.
        install("com.taldevo.lenovo.tvcastserver");
        install("com.taldevo.tvcastserver");
        install("com.taldevo.widock");
        assertEquals("com.taldevo.tvcastserver", PackageNames.getTvCastServerPackage(app));
        assertEquals("com.taldevo.widock", PackageNames.getWidockPackage(app));
        // No launcher package is installed, and the lookup throws rather than returning null.
        assertThrows(RuntimeException.class, () -> PackageNames.getLauncherPackage(app));

        assertEquals("com.taldevo.connectivity.ConnectActivity", PackageNames.getConnectActivityName(app));
        // Without an override the default ConnectActivity is returned; device type 10 switches to
        // the Windock activity.
        ShadowSystemProperties.override("taldevo.device_type", "10");
        assertEquals("com.taldevo.connectivity.WindockConnectActivity", PackageNames.getConnectActivityName(app));
    }

    @Test
    public void anActivityOfAHomePackageIsHome() {
        ComponentName home = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);

        // This component is not registered, yet it counts as home because its package has a home
        // activity.
        assertTrue(ActivityUtils.isHomeActivity(new ComponentName("com.example.home", "Settings"), null, app));
        // Nothing is installed under package "x", so this component counts as home by its class
        // name alone.
        assertTrue(ActivityUtils.isHomeActivity(new ComponentName("x", "com.taldevo.launcher.Launcher"), null, app));
        // The app's own package has no home filter in this test, so its activity is not home.
        assertFalse(ActivityUtils.isHomeActivity(new ComponentName(app, "Main"), null, app));
    }
}
