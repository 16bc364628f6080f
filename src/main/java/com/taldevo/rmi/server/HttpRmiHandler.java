/*
 * Handles HTTP requests that carry a jsonrpc parameter and answers each one within the same HTTP
 * exchange. serve creates an HttpConnection, stores it in the proxy's connections map under the
 * client authority, submits the request, then blocks on a latch with a count of one. The latch is
 * released when the connection's send fires, or the wait ends after 30 seconds. It then removes
 * the connection and returns its stored response as application/json-rpc.
 */
package com.taldevo.rmi.server;

import android.util.Log;

import com.google.code.gsonrmi.transport.Proxy.Connection;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class HttpRmiHandler extends Thread implements HttpHandler {
    final HttpProxy proxy;

    public HttpRmiHandler(HttpProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        // nothing to do in our case
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response response = null;
        // Requests without a jsonrpc parameter get a null Response.
        if (session.getParms().get("jsonrpc") != null) {
            CountDownLatch latch = new CountDownLatch(1);
            UriListener callback = new LatchCallback(this, latch);
            URI remoteUri = proxy.sessionUri(session);
            Log.v("HttpProxy", "Handling connection from "+ remoteUri);
            HttpConnection connection = new HttpConnection(proxy, session, callback, remoteUri);
            // The connection is stored before handleRequest so that the reply path can already
            // find it by authority.
            proxy.connections.put(remoteUri.getAuthority(), connection);
            connection.handleRequest();
            
            boolean result = false;
            try {
                // result is false on timeout and stays false on interrupt; the body is then
                // whatever getResponse holds, which is null if no reply arrived.
                result = latch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            Log.v("HttpProxy", "RmiHttpHandler: connection handling complete, completedOnTime=" + result + ", sending response for " + remoteUri.getAuthority());
            Connection removed = proxy.connections.remove(remoteUri.getAuthority());
            if (removed == null) {
                Log.e("HttpProxy", "No connection found upon removal for " + remoteUri.getAuthority());
            }
            response = NanoHTTPD.newFixedLengthResponse(Status.OK, "application/json-rpc", connection.getResponse());
        }
        return response;
    }

}
