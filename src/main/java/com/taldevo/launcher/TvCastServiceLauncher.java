/*
 * Static helpers that start and stop two services in the package that
 * PackageNames.getTvCastServerPackage returns, using intents with an explicit component. Each
 * intent names its target class and carries one of the action constants, and startServer also adds
 * REPORT_BOOT_EXTRA. Stop requests are sent through startService as well, so the target service
 * receives them as a start command carrying the stop action, not through Context.stopService.
 */
package com.taldevo.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.taldevo.utils.PackageNames;

public class TvCastServiceLauncher  {
    /**
     * action that starts the service
     */
    public static final String START_SERVER_ACTION = "com.taldevo.server.action.START_TVCAST_SERVER";

    /**
     * action that stops the service
     */
    public static final String STOP_SERVER_ACTION =  "com.taldevo.server.action.STOP_TVCAST_SERVER";

    /**
     * action that starts dock service
     */
    public static final String START_DOCK_ACTION = "com.taldevo.server.action.START_TVCAST_DOCK_SERVICE";

    /**
     * action that stops dock service
     */
    public static final String STOP_DOCK_ACTION =  "com.taldevo.server.action.STOP_TVCAST_DOCK_SERVICE";


    /**
     * action for tvcast server state changes
     */
    public static final String STATE_CHANGED_ACTION = "com.taldevo.server.action.TVCAST_SERVER_STATE_CHANGED";

    /**
     * A boolean extra; only startServer sets it, copying its isBoot argument.
     */
    public static final String REPORT_BOOT_EXTRA = "com.taldevo.server.extra.REPORT_BOOT_TO_WATCHDOG";

    /**
     * starts tvcast server
     */
    public static void startServer(Context context, boolean isBoot) {
        Intent intent = new Intent();
        // The explicit component makes the intent reach only this class, whatever else declares
        // the action. The package name is looked up on every call.
        intent.setComponent(new ComponentName(PackageNames.getTvCastServerPackage(context), "com.taldevo.tvcastserver.TvCastMainService"));
        intent.setAction(START_SERVER_ACTION);
        intent.putExtra(REPORT_BOOT_EXTRA,isBoot);
        context.startService(intent);
    }

    public static void stopServer(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PackageNames.getTvCastServerPackage(context), "com.taldevo.tvcastserver.TvCastMainService"));
        intent.setAction(STOP_SERVER_ACTION);
        context.startService(intent);
    }

    public static void startDockService(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PackageNames.getTvCastServerPackage(context), "com.taldevo.tvcastserver.TvCastDockService"));
        intent.setAction(START_DOCK_ACTION);
        context.startService(intent);
    }

    public static void stopDockService(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PackageNames.getTvCastServerPackage(context), "com.taldevo.tvcastserver.TvCastDockService"));
        intent.setAction(STOP_DOCK_ACTION);
        context.startService(intent);
    }
}
