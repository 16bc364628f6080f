/*
 * Tests RmiClient against a real RmiServer: results, overloads, errors, timeouts and retries. Each
 * test gets a new server on a free port serving Calc as "calc", and every client made through
 * client() is torn down after it. Result uses a latch to pass a reply from the client's thread to
 * the test, and its await() advances the main looper, where timeouts and retries are scheduled.
 */
package com.taldevo.rmi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.transport.rmi.AsyncResponse;
import com.google.code.gsonrmi.transport.rmi.RmiError;
import com.taldevo.rmi.server.RmiServer;
import com.taldevo.utils.p2p.IpAddressUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RmiClientTest {

    /** Package-private, as the project's RMI targets are. */
    static class Calc {
        @RMI
        public int add(int a, int b) {
            return a + b;
        }

        @RMI
        public String add(String a) {
            return a + "!";
        }

        /**
         * The response never completes, so a caller can only get a timeout.
         */
        @RMI
        public AsyncResponse never() {
            return new AsyncResponse();
        }
    }

    static class Result implements RpcCallback {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile, since the callbacks run on another thread than the test.
         */
        volatile Object value;
        volatile RpcError error;

        @Override
        public void onSuccess(Object retVal, String method) {
            value = retVal;
            done.countDown();
        }

        @Override
        public void onFailure(RpcError e, String method) {
            error = e;
            done.countDown();
        }

        /** Waits for the reply, moving the main looper for timeouts and retries. */
        Result await() throws InterruptedException {
            // Up to 200 rounds, each waiting 20 ms on the latch and then advancing the main looper
            // by 50 ms: about 4 s of real time and 10 s of looper time, so the 500 ms timeout
            // fires after about 10 rounds.
            for (int i = 0; i < 200 && !done.await(20, TimeUnit.MILLISECONDS); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // Fails the test if no callback came in time.
            assertEquals(0, done.getCount());
            return this;
        }
    }

    /** The server listens on the P2P interface when there is one (as on the p2p-link), else everywhere. */
    public static String serverHost() {
        // getP2pAddress returns null when there is no P2P interface; the loopback address is used
        // then.
        InetAddress p2p = IpAddressUtils.getP2pAddress();
        return p2p == null ? "127.0.0.1" : p2p.getHostAddress();
    }

    static int freePort() throws Exception {
        // Opens and closes a socket on port 0 to get a port; after that nothing listens on it,
        // which the unreachable case relies on.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private RmiServer server;
    private int port;
    private final List<RmiClient> clients = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        port = freePort();
        server = new RmiServer(port, RuntimeEnvironment.getApplication());
        server.start();
        server.addService("calc", new Calc());
    }

    @After
    public void tearDown() {
        for (RmiClient c : clients) {
            c.tearDown();
        }
        server.tearDown();
    }

    private RmiClient client(int port, String service) throws Exception {
        // Kept in the list so tearDown closes it even when the test fails.
        RmiClient c = new RmiClient(serverHost(), port, service);
        clients.add(c);
        return c;
    }

    @Test
    public void resultOfServedMethodReachesCallback() throws Exception {
        RmiClient calc = client(port, "calc");
        Result sum = new Result();
        Result overload = new Result();
        calc.invoke("add", sum, 2, 3);
        // The String argument selects the one-argument overload.
        calc.invoke("add", overload, "x");

        // Numbers come back as doubles, so 2 + 3 arrives as 5.0.
        assertEquals(5.0, sum.await().value);
        assertEquals("x!", overload.await().value);
        assertNull(sum.error);
    }

    @Test
    public void errorsAndRetries() throws Exception {
        Result noService = new Result();
        Result noMethod = new Result();
        Result unreachable = new Result();
        Result timeout = new Result();
        // Each case uses its own client and its own callback, so all four replies can arrive in
        // any order.
        client(port, "nothing").invoke("add", noService, 1, 2);
        client(port, "calc").invoke("sub", noMethod, 1, 2);
        client(freePort(), "calc").invokeLegacy("add", 1, 10, unreachable, 1, 2);
        client(port, "calc").invokeWithTimeout("never", 0, 500, timeout);

        assertEquals(RmiError.TARGET_NOT_FOUND, noService.await().error);
        assertEquals(-32601, noMethod.await().error.code);
        assertEquals(RpcError.UNREACHABLE, unreachable.await().error);
        assertEquals(RmiClient.TIMEOUT_ERROR, timeout.await().error);

        // invokeLegacy retries TARGET_NOT_FOUND until the service is there.
        Result late = new Result();
        client(port, "late").invokeLegacy("add", 20, 100, late, 4, 5);
        // Waits until the first retry is scheduled on the main looper, so the service added next
        // is reached by a retry and not by the first call.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(10);
        }
        server.addService("late", new Calc());
        // 4 + 5 comes back as 9.0 once a retry finds the service.
        assertEquals(9.0, late.await().value);
    }
}
