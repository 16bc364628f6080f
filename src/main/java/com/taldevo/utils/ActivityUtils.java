package com.taldevo.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * ActivityUtils collects logic that relates to activity-layer operations<br>
 * such as querying a package for its default Home app
 */
public class ActivityUtils {
    private static final String TAG = "ActivityUtils";
    /**
     * Determine whether {@link ComponentName cmp} is referring to a home app.
     * @param c chosen activity component
     * @param defaultHomeActivity the default home activity, if null home activity will be queried using {@link context}
     * @param context calling context
     * @return true iff the passed activity component is home-activity, else false
     */
    public static boolean isHomeActivity(ComponentName c, ActivityInfo defaultHomeActivity, Context context) {
        // The default home is resolved only when the caller passes none. It can still be null when
        // nothing resolves, hence the null check in the return.
        ActivityInfo home = defaultHomeActivity;
        if (home == null)
        {
            PackageManager pm = context.getPackageManager();
            final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            home = homeIntent.resolveActivityInfo(pm, 0);
        }
        
        // Any installed home app counts
        final Intent homeAppsIntent = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_HOME);
        @SuppressWarnings("unchecked")
        final List<ResolveInfo> launcherApps = context.getPackageManager().queryIntentActivities(homeAppsIntent, 0);
        boolean isAnyHomeApp = false;
        for (ResolveInfo r : launcherApps)
        {
            // Matches by package only, so any activity of an installed home-category package
            // counts.
            if (r.activityInfo.packageName.equals(c.getPackageName()))
            {
                isAnyHomeApp = true;
                break;
            }
        }
        
        // The own launcher class is always treated as home
        boolean isTaldevoLauncher = c.getClassName().equals("com.taldevo.launcher.Launcher");
        
        // The three conditions are independent. The last requires both package and class to equal
        // the resolved default home.
        return (isAnyHomeApp || isTaldevoLauncher || (home != null && home.packageName.equals(c.getPackageName()) && home.name.equals(c.getClassName())));
    }

    /**
     * Any NameNotFoundException maps to false; no other failure is caught.
     */
    public static boolean packageExists(Context context, String packageName)
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch(PackageManager.NameNotFoundException e)
        {
            Log.d(TAG, "packageExists(): package " + packageName + " does NOT exist");
            return false;
        }
        Log.d(TAG, "packageExists(): package exists");
        return true;
    }
    
}
