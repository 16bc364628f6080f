/*
 * Checks that TvCastServiceLauncher reaches the installed server package. Once the package is
 * installed, startServer starts the server's main service with START_SERVER_ACTION and
 * REPORT_BOOT_EXTRA taken from its boolean argument, and stopServer starts it again with
 * STOP_SERVER_ACTION. The started intents are read back from the application in the order they
 * were sent.
 */
package com.taldevo.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TvCastServiceLauncherTest {

    @Test
    public void startAndStopReachTheInstalledServer() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo server = new PackageInfo();
        server.packageName = "com.taldevo.lenovo.tvcastserver";
        // Installing the package is the only setup; the expected component pairs its name with the
        // server's main service class.
        shadowOf(app.getPackageManager()).installPackage(server);
        ComponentName main = new ComponentName(server.packageName, "com.taldevo.tvcastserver.TvCastMainService");

        TvCastServiceLauncher.startServer(app, true);
        TvCastServiceLauncher.stopServer(app);

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(main, start.getComponent());
        assertEquals(TvCastServiceLauncher.START_SERVER_ACTION, start.getAction());
        assertTrue(start.getBooleanExtra(TvCastServiceLauncher.REPORT_BOOT_EXTRA, false));
        // getNextStartedService takes intents in order, so this one is the stop request.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(main, stop.getComponent());
        assertEquals(TvCastServiceLauncher.STOP_SERVER_ACTION, stop.getAction());
    }
}
