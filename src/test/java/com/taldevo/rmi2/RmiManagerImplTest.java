/*
 * Checks that the RmiManagerImpl singleton serves, on port 6407, what addService registers and
 * stops serving what removeService removes. A real RmiClient calls the "connect" overloads of
 * Connect and records each outcome in Outcome. The test tears its manager down itself, and @After
 * then gets a fresh instance and tears that down too, so port 6407 is free for the next test.
 */
package com.taldevo.rmi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.transport.rmi.RmiError;
import com.taldevo.rmi.RmiManager;
import com.taldevo.rmi.client.RmiClient;
import com.taldevo.rmi.client.RmiClientTest;
import com.taldevo.rmi.client.RpcCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RmiManagerImplTest {

    /** Like core/connectivity's RmiConnectCallbacks: package-private, overloads by arity. */
    static class Connect {
        /**
         * Each call records its arguments as a string, so the test can tell which overload ran.
         */
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();

        @RMI
        public void connect(String peerId) {
            got.add(peerId);
        }

        /**
         * Matched by the four-argument call; the one-argument overload only differs in arity.
         */
        @RMI
        public void connect(String peerId, String remoteIp, int rtspPort, boolean isSource) {
            got.add(peerId + " " + remoteIp + " " + rtspPort + " " + isSource);
        }
    }

    /**
     * Puts "ok" on success or the RpcError itself on failure, so one blocking poll sees either
     * outcome.
     */
    static class Outcome implements RpcCallback {
        final BlockingQueue<Object> got = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess(Object retVal, String method) {
            got.add("ok");
        }

        @Override
        public void onFailure(RpcError e, String method) {
            got.add(e);
        }
    }

    RmiClient client;

    @After
    public void tearDown() {
        client.tearDown();
        // Frees 6407 whatever the test reached; after the test's own manager.tearDown() this binds 6407 again.
        RmiManagerImpl.getInstance(RuntimeEnvironment.getApplication()).tearDown();
    }

    @Test
    public void serverOn6407ServesWhatAddServiceAddsAndDropsWhatRemoveServiceRemoves() throws Exception {
        // The same application context is used in @After, so both calls go through the same
        // getInstance.
        RmiManager manager = RmiManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        Connect target = new Connect();
        manager.addService("netcast_protocol", target);
        // The third argument is the service name given to addService.
        client = new RmiClient(RmiClientTest.serverHost(), 6407, "netcast_protocol");
        Outcome outcome = new Outcome();

        client.invoke("connect", outcome, "peer", "127.0.0.1", 7236, true);
        assertEquals("ok", outcome.got.poll(10, TimeUnit.SECONDS));
        assertEquals("peer 127.0.0.1 7236 true", target.got.poll(1, TimeUnit.SECONDS));

        manager.removeService("netcast_protocol");
        client.invoke("connect", outcome, "peer");
        // After removal the call fails with TARGET_NOT_FOUND, and Outcome stores that error object
        // in place of "ok".
        assertEquals(RmiError.TARGET_NOT_FOUND, outcome.got.poll(10, TimeUnit.SECONDS));
        // A non-blocking poll; the removed target must not have been called by the one-argument
        // request.
        assertNull(target.got.poll());

        // manager.tearDown() frees 6407, so the next instance (the @After's) binds it again.
        manager.tearDown();
    }
}
