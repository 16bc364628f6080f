package com.taldevo.utils;

import android.content.Context;
import android.os.SystemProperties;

import java.util.Arrays;

public class PackageNames
{
    /**
     * Returns the first installed name in array order, so earlier entries win. Throws
     * RuntimeException when none is installed and never returns null.
     */
    private static String findFirstInstalledPackage(Context context, String[] packageNames)
    {
        for (String pkgName : packageNames)
        {
            if (ActivityUtils.packageExists(context, pkgName))
            {
                return pkgName;
            }
        }
        throw new RuntimeException(
                "Did not find any of the specified packages: " + Arrays.toString(packageNames));
    }

    public static String getWidockPackage(Context context)
    {
        // The vendor-specific package is tried before the generic one.
        return findFirstInstalledPackage(context,
                new String[] { "com.taldevo.dell.widock", "com.taldevo.widock" });
    }

    public static String getLauncherPackage(Context context)
    {
        return findFirstInstalledPackage(context,
                new String[] { "com.taldevo.dell.launcher", "com.taldevo.launcher" });
    }

    public static String getTvCastPortalPackage(Context context)
    {
        // Here the generic package is tried first, the reverse of the widock and launcher lookups.
        return findFirstInstalledPackage(context,
                new String[] { "com.taldevo.tvcastportal", "com.taldevo.lenovo.tvcastportal" });
    }

    public static String getTvCastServerPackage(Context context)
    {
        return findFirstInstalledPackage(context,
                new String[] { "com.taldevo.tvcastserver", "com.taldevo.lenovo.tvcastserver" });
    }

    /**
     * Get the package name of the given context
     */
    public static String getCurrentPackageName(Context context)
    {
        return context.getPackageName();
    }

    /**
     * @param context the context to query the package name for
     * @return the package name
     */
    public static String getContextPackageName(Context context)
    {
        return context.getPackageName();
    }

    /**
     * Get the currently installed webapps package
     *
     * @param context a non-null context object
     * @return the package name of the current webapps
     */
    public static String getWebappsPackage(Context context)
    {
        // Substring match on the caller's own package name. The force property, when true, always
        // selects the generic webapps package.
        if (context.getPackageName().contains("dell") && !SystemProperties.getBoolean("taldevo.forcewidockwebapps", false))
        {
            return "com.taldevo.dell.webapps";
        } else
        {
            return "com.taldevo.webapps";
        }
    }

    /**
     * @param context calling context to query the device type
     * @return the correct connect activity name depending on the particular device
     */
    public static String getConnectActivityName(Context context)
    {
        // Only device type 10 uses the Windock activity; every other value, including unknown
        // ones, gets the default.
        if (DeviceType.getDeviceType(context) == 10)
        {
            return "com.taldevo.connectivity.WindockConnectActivity";
        } else
        {
            return "com.taldevo.connectivity.ConnectActivity";
        }
    }
}
