/*
 * Tests the AP proxy manager against a recording ApProxyService placed in the local service
 * registry. Building the manager before any service is registered must throw
 * IllegalStateException; once the service is put into LocalServices, each manager call forwards to
 * it in the order made. A second test checks the shape and variety of generated passwords, and the
 * After step stops the service manager that the test started.
 */
package com.taldevo.core.connectivity.approxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.IBinder;

import com.taldevo.os.servicemanager.LocalServices;
import com.taldevo.os.servicemanager.ServiceManagerTestSupport;
import com.taldevo.utils.p2p.P2pRole;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The AP proxy service is another part of the product: the test plays it, in the local registry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceManagerTestSupport.ShadowServiceLists.class, ServiceManagerTestSupport.ShadowRunningServices.class})
public class ApProxyManagerTest {
    final Context context = RuntimeEnvironment.getApplication();
    // Each service call appends one string, so the expected list checks both the arguments and
    // their order.
    final List<String> calls = new ArrayList<>();

    final ApProxyService service = new ApProxyService() {
        @Override public void renameService(String name) { calls.add("rename " + name); }
        @Override public void startGroup(boolean reconnect, P2pRole peer) { calls.add("start " + reconnect + " " + peer); }
        @Override public void stop() { calls.add("stop"); }
        @Override public void registerListener(IBinder listener) { calls.add("listener"); }
    };

    @After
    public void stopServiceManager() {
        ServiceManagerTestSupport.stop();
    }

    @Test
    public void drivesTheServiceHandedInThroughLocalServices() {
        // Starts the local service manager so LocalServices can hold entries; at this point no
        // ApProxyService has been registered.
        ServiceManagerTestSupport.start("LOCAL_SERVICE_MANAGER::*/com.taldevo.os.servicemanager.LocalServiceManagerService");
        assertThrows(IllegalStateException.class, () -> new ApProxyManager(context));

        LocalServices.put(ApProxyService.class, service);
        // A manager built after the put finds the service.
        ApProxyManager manager = new ApProxyManager(context);
        manager.renameService("Monitor");
        // start() reaches startGroup with reconnect true and no peer role, as "start true null"
        // shows.
        manager.start();
        manager.stop();
        assertEquals(List.of("rename Monitor", "start true null", "stop"), calls);
    }

    @Test
    public void passwordsAreEightLettersOrDigits() {
        String password = ApProxyManager.generateRandomPassword();
        assertTrue(password, password.matches("[0-9a-zA-Z]{8}"));
        // Two consecutive passwords that differ show the value is generated, not fixed; with 62
        // symbols in each of 8 places, a repeat is very unlikely.
        assertNotEquals(password, ApProxyManager.generateRandomPassword());
    }
}
