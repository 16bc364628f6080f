/*
 * Wraps ActivityManager calls that find, remove and restart tasks and processes.
 * closeAllActivities removes every recent and running task whose base component belongs to a
 * package. closeOtherLaunchers applies that, plus a force stop, to every home-capable package
 * except one. All task removal goes through removeTask, which picks the platform call by API
 * level. startLauncher then brings up whatever home activity the system resolves.
 */
package com.taldevo.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ActivityManagerNative;
import android.app.ActivityTaskManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.RemoteException;
import android.os.Trace;
import android.util.Log;

import java.util.List;

public class ProcessUtils
{
    private static final String TAG = "ProcessUtils";
    /** ActivityManager.REMOVE_TASK_KILL_PROCESS, gone from the SDK; only the old two-argument call reads it. */
    private static final int REMOVE_TASK_KILL_PROCESS = 0x0001;
    
    public static RecentTaskInfo getTopRecentTask(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task and skips unavailable ones, so the list holds the most recent
        // task or nothing.
        List<RecentTaskInfo> list = am.getRecentTasks(1, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (list.size() == 0) {
            // Null when the system reports no recent tasks.
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Remove all recent and running tasks that belong to the specified package
     */
    public static void closeAllActivities(Context context, String packageName)
    {
        Log.d(TAG, "closeAllActivities(): packageName=" + packageName);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RecentTaskInfo> recentTasks;
        List<RunningTaskInfo> runningTasks;
        Trace.beginSection("getRecentTasks");
        // Reads up to 500 tasks, including those excluded from recents, so hidden tasks of the
        // package are matched too.
        recentTasks = am.getRecentTasks(500, ActivityManager.RECENT_WITH_EXCLUDED);
        Trace.endSection();
        for (RecentTaskInfo task : recentTasks)
        {
            // Matched only by the package of the task's base intent component. Other activities
            // stacked in the task do not count.
            if (task.baseIntent.getComponent().getPackageName().equals(packageName))
            {
                Log.d(TAG, "removing recent task: " + task.baseIntent.getComponent());
                Trace.beginSection("removeTask");
                removeTask(context, task.id, REMOVE_TASK_KILL_PROCESS);
                Trace.endSection();
            }
        }

        Trace.beginSection("getRunningTasks");
        // A second pass over up to 500 running tasks, matched by the package of the base activity.
        runningTasks = am.getRunningTasks(500);
        Trace.endSection();
        for (RunningTaskInfo task : runningTasks)
        {
            if (task.baseActivity.getPackageName().equals(packageName))
            {
                Log.d(TAG, "removing running task: " + task.baseActivity);
                Trace.beginSection("removeTask");
                removeTask(context, task.id, REMOVE_TASK_KILL_PROCESS);
                Trace.endSection();
            }
        }
    }

    public static boolean removeTopRecentTask(Context context)
    {
        RecentTaskInfo taskInfo = getTopRecentTask(context);
        if (taskInfo != null) {
            removeTask(context, taskInfo.id, REMOVE_TASK_KILL_PROCESS);
        }
        // True whenever a top task existed. Reflection failures inside removeTask throw instead of
        // returning false.
        return taskInfo != null;
    }

    /** Close and force-stop all launchers except the given package */
    public static void closeOtherLaunchers(Context context, String myPackageName)
    {
        PackageManager pm = context.getPackageManager();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Trace.beginSection("pkgMgr query");
        // One entry per home activity, so a package with several home activities is closed and
        // force-stopped once per entry.
        List<ResolveInfo> launcherActivities = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        Trace.endSection();
        for (ResolveInfo launcherInfo : launcherActivities)
        {
            String pkgName = launcherInfo.activityInfo.packageName;
            // Example: with home apps in packages A and B and myPackageName A, only B's tasks are
            // removed and only B is force-stopped.
            if (!pkgName.equals(myPackageName))
            {
                Log.d(TAG, "closeNonAcmeLaunchers(): killing launcher, pkg=" + pkgName);
                // The package's tasks are removed before its process is force-stopped.
                closeAllActivities(context, pkgName);
                Trace.beginSection("forceStop launcher");
                am.forceStopPackage(pkgName);
                Trace.endSection();
            }
        }
    }

    public static void startLauncher(Context context)
    {
        Log.d(TAG, "Starting launcher");
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is required because the context passed in may not be an activity.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startMain.addCategory(Intent.CATEGORY_HOME);
        Trace.beginSection("startLauncherActivtiy");
        context.startActivity(startMain);
        Trace.endSection();
    }

    public static int getPidByProcessName(String processName) {
        try {
            // Asks the activity manager service directly and returns the pid of the first process
            // whose name matches exactly, or -1 when none does.
            List<RunningAppProcessInfo> procList =
                    ActivityManagerNative.getDefault().getRunningAppProcesses();
            for (RunningAppProcessInfo process : procList) {
                if (process.processName.equals(processName))
                    return process.pid;
            }
            return -1;
        }
        catch (RemoteException e) {
            // A remote failure is rethrown unchecked, so callers get a pid, -1, or an exception.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Remove task; above Lollipop through ActivityTaskManager.removeTask(int), before it through
     * the two-argument ActivityManager.removeTask via reflection
     */
    public static void removeTask(Context context, int taskId, int flags)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The check is strictly greater, so API 21 still uses the two-argument call. Above it,
        // flags are ignored. Reflection failures throw because invokeMethod rethrows.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
        {
            ActivityTaskManager.getInstance().removeTask(taskId);
        } else {
            // The signature is (int taskId, int flags). Every caller in this class passes
            // REMOVE_TASK_KILL_PROCESS as the flags.
            Reflection.invokeMethod(ActivityManager.class, am, "removeTask", new Class<?>[] { int.class, int.class }, taskId, flags);
        }
    }
}
