package com.taldevo.utils;

import android.os.StrictMode;
import android.os.SystemProperties;

/**
 * Debug aids for the service manager, on when the system property taldevo.debughooks is true.
 */
public class DebugHooks
{
    public static final boolean enabled = SystemProperties.getBoolean("taldevo.debughooks", false);

    /**
     * Logs disk and network use on the main thread and leaked resources.
     */
    public static void apply()
    {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
