/*
 * Reads and changes which activity Android uses as the home screen. On API level 19 and up, the
 * constructor builds the MAIN/HOME/DEFAULT filter and fills launchers with every activity that
 * resolves for that home intent. setLauncher hands that array and the chosen component to
 * replacePreferredActivity. findDefaultHome both appends the home activities to a caller's list
 * and returns the preferred one that still resolves; getDefaultLauncher uses its return value and
 * populateAllLaunchersInfo uses the list. setPreferredLauncher takes a separate route: it queries
 * with HOME only, clears preferences per package, and adds a new preference.
 */
package com.taldevo.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LauncherUtil {
    private static final String TAG = "LauncherUtil";

    /**
     * Stays null below API level 19, because populateAllLaunchersInfo returns early there.
     * setLauncher returns early in the same case, so it never passes null. Otherwise the array is
     * a snapshot from the last populate call, and setLauncher offers it as the candidate set.
     */
    ComponentName[] launchers = null;
    PackageManager packageManager = null;
    IntentFilter homeFilter = null;
    Context context;
    public LauncherUtil(Context context) {
        // MAIN with HOME and DEFAULT categories. This is the filter whose preferred activity
        // setLauncher replaces.
        homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager = context.getPackageManager();
        this.context = context;
        populateAllLaunchersInfo();
    }

    public void setLauncher(ComponentName comp) {
        Log.d(TAG, "setLauncher()");
        // Below API level 19 nothing is changed; the call only logs a warning.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            Log.w(TAG, "setLauncher() isn't supported on API level: " + android.os.Build.VERSION.SDK_INT);
            return;
        }

        if (comp != null) {
            Log.d(TAG, "setting new launcher" + comp);
            // launchers is the set the new preference chooses among. comp is the component made
            // preferred for homeFilter.
            packageManager.replacePreferredActivity(homeFilter, IntentFilter.MATCH_CATEGORY_EMPTY, launchers, comp);
        } else {
            Log.w(TAG, "the new launcher is null!");
        }
    }

    /**
     * Returns the first preferred component whose filter has HOME and that is among the current
     * matches, or null. Example: preferred entries [X with a filter lacking HOME, B with a HOME
     * filter], with B resolving for home, give B at index 1.
     */
    private ComponentName findDefaultHome(List<ResolveInfo> homeActivities) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        final List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        List<ComponentName> allHomeComponents = new ArrayList<ComponentName>();

        for (ResolveInfo info : matches) {
            Log.d(TAG, " Got home  - " + info +
                    " package: " + info.activityInfo.packageName + " target activity:" + info.activityInfo.name);
            // The caller's list is appended to, not cleared, so entries it already held stay.
            homeActivities.add(info);
            allHomeComponents.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }

        List<IntentFilter> myFilters = new ArrayList<IntentFilter>();
        List<ComponentName> preferredHomeActivities = new ArrayList<ComponentName>();
        // Both lists are outputs: a null package name fills them in step with every preferred
        // activity of all packages and its filter.
        context.getPackageManager().getPreferredActivities(myFilters, preferredHomeActivities, null);

        ComponentName defaultComponent = null;
        for (int i = 0; i < preferredHomeActivities.size(); i++) {
            ComponentName currentComponent = preferredHomeActivities.get(i);
            // A preferred entry counts only if it is preferred for home and still among the
            // current home activities.
            if (myFilters.get(i).hasCategory(Intent.CATEGORY_HOME) && allHomeComponents.contains(currentComponent)) {
                Log.d(TAG, "found default home activity: " + currentComponent);
                defaultComponent = currentComponent;
                break;
            }
        }
        if (defaultComponent == null) {
            Log.d(TAG, "Default home activity isn't found - probably not set at all");
        }
        return defaultComponent;
    }

    /**
     * Calls findDefaultHome only to fill the list; the preferred component it returns is
     * discarded.
     */
    private ArrayList<ResolveInfo> queryHomeActivities() {
        ArrayList<ResolveInfo> homeActivities = new ArrayList<ResolveInfo>();
        findDefaultHome(homeActivities);
        return homeActivities;
    }

    public ComponentName getDefaultLauncher() {
        // Also gives null when no HOME preference matches a current home activity.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            return null;
        }

        List<ResolveInfo> homeActivities = new ArrayList<ResolveInfo>();
        return findDefaultHome(homeActivities);
    }

    /**
     * Each call allocates a new array sized to the current matches, so no matches give a
     * zero-length array. Calling it again rebuilds launchers.
     */
    public void populateAllLaunchersInfo() {
        Log.d(TAG, "populateAllLaunchersInfo()");
        if (android.os.Build.VERSION.SDK_INT < 19) {
            return;
        }

        ArrayList<ResolveInfo> homeActivities = queryHomeActivities();
        Log.d(TAG, "populateAllLaunchersInfo(), homeActivities - ");
        launchers = new ComponentName[homeActivities.size()];
        for (int i = 0; i < homeActivities.size(); i++) {
            ActivityInfo activity = homeActivities.get(i).activityInfo;
            ComponentName thisLauncher = new ComponentName(activity.packageName, activity.name);
            launchers[i] = thisLauncher;
            Log.d(TAG, "got Launcher: " + thisLauncher);
        }

    }

    /**
     * Has no API-level check. clearPackagePreferredActivities removes all of a package's preferred
     * activities, not only home ones, and runs once per listed activity, so a package with two
     * home activities is cleared twice. The candidate set is the freshly listed components, not
     * the launchers field.
     */
    public void setPreferredLauncher (ComponentName cmp) {
        PackageManager pm = packageManager;

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        intentFilter.addCategory(Intent.CATEGORY_HOME);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        List <ComponentName> componentsArr = listHomeActivities();
        for (ComponentName element : componentsArr) {
            pm.clearPackagePreferredActivities(element.getPackageName());
        }
        if (cmp == null) {
            // With no home activities and a null cmp, get(0) throws IndexOutOfBoundsException.
            cmp = componentsArr.get(0);
        }
        pm.addPreferredActivity(intentFilter, IntentFilter.MATCH_CATEGORY_EMPTY,
                componentsArr.toArray(new ComponentName[componentsArr.size()]), cmp);
    }
    /**
     * The intent lacks CATEGORY_DEFAULT, so the results can include activities whose filter lacks
     * DEFAULT, which the findDefaultHome query leaves out.
     */
    private List <ComponentName> listHomeActivities() {
        List <ComponentName> componentsArr = new ArrayList<>();

        PackageManager pm = this.packageManager;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            ApplicationInfo ai = resolveInfo.activityInfo.applicationInfo;

            Log.d(TAG, "prefered= " + resolveInfo.preferredOrder +
                    " className='" + ai.className +
                    "' name='" + ai.name +
                    "' packageName='" + ai.packageName +
                    "' activity_name='" + resolveInfo.activityInfo.name +
                    "' activity_package_name='" + resolveInfo.activityInfo.packageName +
                    "'"
            );

            // The component comes from the activity's package and name; the ApplicationInfo fields
            // are read only for the log line above.
            componentsArr.add(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));

        }
        return componentsArr;
    }
}
