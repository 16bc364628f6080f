/*
 * Tests the real service manager under Robolectric through ServiceManagerTestSupport.start, which
 * binds it on a list of the test's own. The tests cover the start order and the binders served, a
 * failed start and its tear-down, the foreground lock with its notification and last release, and
 * the LocalServices registry. Each test unbinds in tearDown, so every test starts the manager
 * anew.
 */
package com.taldevo.os.servicemanager;

import static android.os.Looper.getMainLooper;
import static com.taldevo.os.servicemanager.ServiceManagerTestSupport.idleUntil;
import static com.taldevo.os.servicemanager.ServiceManagerTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceManagerTestSupport.ShadowServiceLists.class, ServiceManagerTestSupport.ShadowRunningServices.class})
public class ServiceManagerTest {
    // Entries read "NAME::component", with "*" for the app's package; ShadowRunningServices splits
    // on "::" to report them as running.
    static final String LOCAL = "LOCAL_SERVICE_MANAGER::*/com.taldevo.os.servicemanager.LocalServiceManagerService";
    static final String STATE = "STATE_MANAGER::*/com.taldevo.core.state.StateManagerService";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ServiceManagerTestSupport.stop();
    }

    @Test
    public void bindStartsTheListInOrderAndServesEachBinder() throws Exception {
        start(LOCAL, STATE);

        List<String> started = new ArrayList<>();
        // Drains every started-service intent, keeping each class once in first-start order, since
        // a service may be started more than once.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (!started.contains(i.getComponent().getClassName())) started.add(i.getComponent().getClassName());
        }
        // The manager starts first, then the listed services in list order.
        assertEquals(Arrays.asList(ServiceManagerService.class.getName(), LocalServiceManagerService.class.getName(),
                "com.taldevo.core.state.StateManagerService"), started);
        ServiceManagerClient2 client = ServiceManagerClient2.getInstance();
        assertTrue(client.getService(ServiceManagerClient2.LOCAL_SERVICE_MANAGER) instanceof LocalServiceRegistry);
        assertEquals("com.taldevo.core.state.IStateManager",
                client.getService(ServiceManagerClient2.STATE_MANAGER).getInterfaceDescriptor());
        // A name that is not in the list yields null, not an error.
        assertNull(client.getService("NOT_IN_THE_LIST"));
        assertEquals(ServiceState.STATE_READY, ServiceManagerClient2.getState());

        // Calling the disconnect callback with null acts as if the manager's process had died.
        new ServiceManagerConnection().onServiceDisconnected(null); // the manager's process is gone
        assertEquals(ServiceState.STATE_NOT_EXISTS, ServiceManagerClient2.getState());
    }

    @Test
    public void aServiceThatCannotBindFailsTheStartAndTheOthersAreTornDown() {
        // Any bind to this component fails, so the start cannot complete.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, "com.taldevo.Missing"));

        RuntimeException e = assertThrows(RuntimeException.class, () -> start(LOCAL, "MISSING::*/com.taldevo.Missing"));

        // The start reports the failure with GENERAL_ERROR in the exception's message.
        assertTrue(e.getMessage(), e.getMessage().contains("GENERAL_ERROR"));
        // Right after the failure the services already bound are still being torn down.
        assertEquals(ServiceState.STATE_TEARING_DOWN, ServiceManagerClient2.getState());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // the missing one's tear-down timeout
        idleUntil(() -> ServiceManagerClient2.getState() == ServiceState.STATE_TORN_DOWN);
    }

    @Test
    public void theForegroundLockShowsTheNotificationAndItsLastReleaseStopsEverything() throws Exception {
        start(LOCAL);
        // The token through which the test takes and releases the foreground lock.
        ServiceTokenClient token = ServiceManagerClient2.getInstance().createTokenClient();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        token.acquireForegroundLock();
        idleUntil(() -> shadowOf(notifications).size() == 1);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.default_notification_title), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.default_notification_text), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notification_icon, n.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.default_notification_disconnect), n.actions[0].title);

        // Fires the notification's disconnect action; its receiver logs the group removal once it
        // succeeds.
        n.actions[0].actionIntent.send();
        idleUntil(() -> ShadowLog.getLogsForTag("NotificationReceiver").stream()
                .anyMatch(l -> l.msg.equals("removeGroup(): onSuccess")));

        token.releaseForegroundLock();
        assertEquals(ServiceState.STATE_READY, ServiceManagerClient2.getState()); // answered after the release
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // tear-down starts 2 s after the last release
        idleUntil(() -> ServiceManagerClient2.getState() == ServiceState.STATE_TORN_DOWN);
        idleUntil(() -> shadowOf(notifications).size() == 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6)); // then the process cache time
        // The test never held the manager instance, so it is fetched from Robolectric's record of
        // real bound services; the field names are Robolectric's own.
        Object boundServices = ReflectionHelpers.getField(Shadow.extract(ActivityThread.currentActivityThread().getInstrumentation()), "realBoundServices");
        Object record = ((Map<?, ?>) ReflectionHelpers.getField(boundServices, "records")).get(new ComponentName(app, ServiceManagerService.class));
        Service manager = ReflectionHelpers.getField(record, "service");
        // After the cache time the manager service stops itself.
        idleUntil(() -> shadowOf(manager).isStoppedBySelf());
    }

    @Test
    public void localServicesPutGetAndRemoveByType() {
        start(LOCAL);
        // A lambda gives an instance whose identity assertSame can check.
        Runnable instance = () -> { };

        LocalServices.put(Runnable.class, instance);
        assertSame(instance, LocalServices.get(Runnable.class));
        LocalServices.remove(Runnable.class);
        assertNull(LocalServices.get(Runnable.class));
    }
}
