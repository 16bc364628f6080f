/*
 * Sends a JSON-RPC call as an HTTP query parameter to a small NanoHTTPD server that the RmiServer
 * adds its handlers to through HandlerRegistry, then checks the reply body. Registry.serve offers
 * each request to the handlers in order and returns 404 when none answers. The reply must echo the
 * request id, carry the sum, and be routed back to the caller's src.
 */
package com.taldevo.rmi.server;

import static org.junit.Assert.assertEquals;

import com.google.code.gsonrmi.annotations.RMI;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HttpRmiTest {

    /** Stands in for the other app's HTTP server that RMI handlers are added to. */
    static class Registry extends NanoHTTPD implements HandlerRegistry {
        /**
         * A copy-on-write list, because serve iterates it on NanoHTTPD request threads while
         * addHandler may still be adding to it.
         */
        final List<HttpHandler> handlers = new CopyOnWriteArrayList<>();

        Registry() {
            // Port 0 lets the OS choose a port, which the test later reads with getListeningPort.
            super("127.0.0.1", 0);
        }

        @Override
        public void addHandler(HttpHandler handler) {
            handlers.add(handler);
        }

        @Override
        public Response serve(IHTTPSession session) {
            // The first handler that returns a non-null response wins; a null return means that
            // handler does not take the request.
            for (HttpHandler h : handlers) {
                Response r = h.serve(session);
                if (r != null) {
                    return r;
                }
            }
            // Reached only when no handler answered, giving an empty plain-text 404.
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        }
    }

    static class Calc {
        @RMI
        public int add(int a, int b) {
            return a + b;
        }
    }

    @Test
    public void jsonRpcRequestOverHttpIsAnswered() throws Exception {
        Registry registry = new Registry();
        registry.start();
        // Built with the registry instead of a port, so the service is reached over HTTP on the
        // registry's port.
        RmiServer server = new RmiServer(RuntimeEnvironment.getApplication(), registry);
        server.start();
        server.addService("calc", new Calc());

        // The envelope names the caller in src, the target service "calc" in dests as a list of
        // routes, and carries a JSON-RPC 2.0 call add(2, 3) with id 7.
        String request = "{\"src\":[\"rmi:caller\"],\"dests\":[[\"rmi:calc\"]],"
                + "\"content\":{\"jsonrpc\":\"2.0\",\"method\":\"add\",\"params\":[2,3],\"id\":7}}";
        // URL-encoded as the jsonrpc query parameter, since the JSON contains quotes, braces and
        // commas.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + registry.getListeningPort()
                + "/?jsonrpc=" + URLEncoder.encode(request, "UTF-8")).openConnection();
        String body;
        try (InputStream in = http.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }

        assertEquals(200, http.getResponseCode());
        assertEquals("application/json-rpc", http.getContentType());
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        // The reply's dests is the request's src wrapped as a single route, [["rmi:caller"]].
        assertEquals("[[\"rmi:caller\"]]", reply.get("dests").toString());
        // 2 + 3 from params gives 5, and id 7 is echoed back unchanged.
        assertEquals(5, reply.getAsJsonObject("content").get("result").getAsInt());
        assertEquals(7, reply.getAsJsonObject("content").get("id").getAsInt());
        server.tearDown();
        registry.stop();
    }
}
