/*
 * Runs the real service manager under Robolectric on a service list that each test sets. The
 * static list is shared: start() sets it before binding, ShadowServiceLists returns it for the
 * service_list_dell array, and ShadowRunningServices reports every entry as a service running in
 * this process. start() blocks by running the main looper until the bind callback fires, and
 * stop() unbinds and clears the bind property.
 */
package com.taldevo.os.servicemanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.ComponentName;
import android.content.res.Resources;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the real service manager under Robolectric on a service list of the test's own, served
 * as list 1 (service_list_dell, which this app leaves empty). Tests name both shadows in @Config.
 */
public class ServiceManagerTestSupport {
    /**
     * Must be set before the manager reads its list or asks for running services;
     * MonitorClientAppTest sets it directly.
     */
    public static String[] list;

    /** Resources with list 1 replaced by the test's list. */
    @Implements(Resources.class)
    public static class ShadowServiceLists extends ShadowResources {
        @RealObject Resources real;

        @Implementation
        protected String[] getStringArray(int id) {
            // Only service_list_dell is replaced; other ids go to the real implementation through
            // directlyOn, which skips this shadow and so avoids calling it again.
            return id == R.array.service_list_dell ? list
                    : Shadow.directlyOn(real, Resources.class, "getStringArray", ClassParameter.from(int.class, id));
        }
    }

    /** The activity manager lists the test's services as running in this process (ServiceRecord.findPid). */
    @Implements(ActivityManagerNative.class)
    public static class ShadowRunningServices {
        @Implementation
        protected static IActivityManager getDefault() {
            // A proxy in which only getServices does anything; all other calls return false when
            // they return boolean and null otherwise.
            return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                    new Class<?>[] {IActivityManager.class}, (proxy, method, args) -> {
                        if (!method.getName().equals("getServices")) {
                            return method.getReturnType() == boolean.class ? false : null;
                        }
                        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
                        for (String entry : list) {
                            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                            info.service = ComponentName.unflattenFromString(entry.split("::")[1]
                                    .replace("*", RuntimeEnvironment.getApplication().getPackageName()));
                            // This process's pid, so each service appears to run here.
                            info.pid = Process.myPid();
                            running.add(info);
                        }
                        return running;
                    });
        }
    }

    /** Binds the manager in intent mode, as the app does, and waits for its answer. */
    public static void start(String... services) {
        // Set before binding, so Robolectric runs the real services when the manager binds them.
        System.setProperty("robolectric.bindRealServices", "true");
        list = services;
        // A one-element array, so the anonymous callback can set the flag that the wait reads.
        final boolean[] ready = new boolean[1];
        ServiceManagerClient2.bind(RuntimeEnvironment.getApplication(), 1, new ServiceCallback() {
            @Override
            public void onResult() {
                ready[0] = true;
            }
        }, false, false);
        // The callback arrives through the main looper, so the wait has to keep running it.
        idleUntil(() -> ready[0]);
    }

    public static void idleUntil(BooleanSupplier condition) {
        // Up to 500 rounds of running the main looper and sleeping 10 ms, about 5 s at least; an
        // interrupt becomes an AssertionError, so callers need no throws clause.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void stop() {
        ServiceManagerClient2.unbind();
        System.clearProperty("robolectric.bindRealServices");
    }
}
