/*
 * Checks that constructing UsbTetheringClient configures usb0 through the network-management
 * binder service. The service registered with ShadowServiceManager returns an empty
 * InterfaceConfiguration when read and queues every configuration written to it. The test takes
 * the first configuration written and expects the fixed /24 link address and the up flag.
 */
package com.taldevo.core.connectivity.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.InterfaceConfiguration;
import android.os.INetworkManagementService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Needs the down usb0 of stubs/p2p-link; the network-management service is played here. */
@RunWith(RobolectricTestRunner.class)
public class UsbTetheringClientTest {
    @Test
    public void configuresADownUsb0() throws Exception {
        BlockingQueue<InterfaceConfiguration> configured = new LinkedBlockingQueue<>();
        ShadowServiceManager.addBinderService(Context.NETWORKMANAGEMENT_SERVICE, INetworkManagementService.class,
                new INetworkManagementService.Default() {
                    @Override
                    public InterfaceConfiguration getInterfaceConfig(String iface) {
                        // An empty configuration, not up and with no address, is what the client
                        // reads back for usb0.
                        return new InterfaceConfiguration();
                    }

                    @Override
                    public void setInterfaceConfig(String iface, InterfaceConfiguration config) {
                        configured.add(config);
                    }
                });

        UsbTetheringClient client = new UsbTetheringClient(RuntimeEnvironment.getApplication());
        // poll waits up to ten seconds, so the write may come from another thread. If none
        // arrives, config is null and getLinkAddress throws.
        InterfaceConfiguration config = configured.poll(10, TimeUnit.SECONDS);
        // The client is stopped before the assertions, so a failed assertion does not leave it
        // running.
        client.stop();
        assertEquals("192.168.42.150/24", config.getLinkAddress().toString());
        assertTrue(config.isUp());
    }
}
