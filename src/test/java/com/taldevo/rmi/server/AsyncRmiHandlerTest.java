/*
 * Checks that events fired on an AsyncRmiHandler subclass reach a remote RmiClient listener over
 * TCP, and that an event method can build its reply with enqueueResponse. Events counts route
 * registrations with a latch and each getNextEvent call with semaphore permits. The first test
 * waits on the latch before firing "changed" three times. Listener asks for the next event each
 * time one arrives, and the test reads the delivered values back in order. It then clears the
 * routes and checks that a fourth event is not delivered.
 */
package com.taldevo.rmi.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.annotations.Src;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.rmi.AsyncResponse;
import com.taldevo.rmi.client.RmiClient;
import com.taldevo.rmi.client.RmiClientTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncRmiHandlerTest {

    /**
     * Records each route registration and each incoming poll, so the test can block until the
     * client has reached a known point instead of sleeping.
     */
    static class Events extends AsyncRmiHandler {
        final CountDownLatch registered = new CountDownLatch(1);
        /**
         * Starts with zero permits, so each permit stands for one getNextEvent call the server has
         * taken in.
         */
        final Semaphore polls = new Semaphore(0);

        @RMI
        @RmiEvent
        public AsyncResponse changed() {
            // The body does nothing useful; the test delivers values to listeners of "changed" by
            // name through invokeEvent.
            return null;
        }

        @RMI(getNextEventName)
        @Override
        public AsyncResponse getNextEvent(@Src Route src, String eventName) {
            // Calls super first so the handler's own queuing is kept, and releases the permit only
            // after that call has returned.
            AsyncResponse next = super.getNextEvent(src, eventName);
            polls.release();
            return next;
        }

        @Override
        protected void onRouteRegistered(Route src, String eventName) {
            // Counted down on the first registration only, since the latch starts at one.
            registered.countDown();
        }
    }

    static class Pings extends AsyncRmiHandler {
        @RMI("pinged")
        @RmiEvent
        public AsyncResponse ping(@Src Route src) {
            // The reply comes from the handler's queue for this route, not from the method body.
            return enqueueResponse(src);
        }
    }

    /** Polls again after each event, as the project's listeners do. */
    static class Listener {
        /**
         * Holds either the delivered value or the RpcError, so order and failures can be checked
         * from one queue.
         */
        final BlockingQueue<Object> got = new LinkedBlockingQueue<>();
        RmiClient client;

        @RMI
        public void changed(String value, RpcError error) {
            got.add(error == null ? value : error);
            // Asks again after every event; without this re-poll, "second" and "third" would not
            // be requested.
            client.pollNextEvent("changed");
        }
    }

    @Test
    public void serverEventsReachClientListenerInOrderUntilRoutesAreCleared() throws Exception {
        // Binds port 0 so the OS picks a free port, then closes that socket so RmiServer can bind
        // the same port.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        RmiServer server = new RmiServer(port, RuntimeEnvironment.getApplication());
        server.start();
        Events events = new Events();
        server.addAsyncService("events", events);
        Listener listener = new Listener();
        listener.client = new RmiClient(RmiClientTest.serverHost(), port, "events");

        listener.client.registerEvent("changed", listener);
        // Events are fired only after the listener's route is known to the handler.
        assertTrue(events.registered.await(10, TimeUnit.SECONDS));
        // Only the first invokeEvent result is checked; "second" and "third" rely on the
        // listener's re-polls.
        assertTrue(events.invokeEvent("changed", "first"));
        events.invokeEvent("changed", "second");
        events.invokeEvent("changed", "third");

        assertEquals("first", listener.got.poll(10, TimeUnit.SECONDS));
        assertEquals("second", listener.got.poll(10, TimeUnit.SECONDS));
        assertEquals("third", listener.got.poll(10, TimeUnit.SECONDS));

        // The listener's poll after "third" waits at the server.
        assertTrue(events.polls.tryAcquire(4, 10, TimeUnit.SECONDS));
        // Four permits cover every poll taken so far, including the one after "third", so the
        // routes are cleared while that poll is still pending and "fourth" must not arrive within
        // one second.
        events.clearRoutes();
        events.invokeEvent("changed", "fourth");
        assertNull(listener.got.poll(1, TimeUnit.SECONDS));
        // The client is torn down before the server it is connected to.
        listener.client.tearDown();
        server.tearDown();
    }

    @Test
    public void eventMethodGetsItsResponseFromEnqueueResponse() throws Exception {
        Pings pings = new Pings();
        // Source route made of a TCP transport URI and an rmi: endpoint URI, built without any
        // network.
        Route src = new Route(new URI("tcp://192.168.49.1:5000"), new URI("rmi:pingsClient"));
        // Registers under "pinged", the name from @RMI("pinged"), not the Java method name ping.
        pings.registerEvent(src, "pinged");
        assertNotNull(pings.ping(src));
    }
}
