/*
 * Adds HTTP to the gsonrmi transport as an http-scheme Proxy. The constructor starts one
 * HttpRmiHandler and passes it to the supplied HandlerRegistry, which feeds incoming HTTP sessions
 * to it. The handler stores each in-flight HttpConnection in connections, keyed by the client
 * authority. When the transport must reach that authority, createConnection returns the stored
 * connection and does not open a new one.
 */
package com.taldevo.rmi.server;

import android.util.Log;

import com.google.code.gsonrmi.transport.Proxy;
import com.google.code.gsonrmi.transport.Proxy.Connection;
import com.google.code.gsonrmi.transport.Proxy.Options;
import com.google.code.gsonrmi.transport.Transport;
import com.google.code.gsonrmi.transport.Transport.Shutdown;
import com.google.gson.Gson;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HttpProxy extends Proxy {
    private static final String TAG = "HttpProxy";
    private final List<HttpRmiHandler> handlers = new ArrayList<HttpRmiHandler>();
    ConcurrentHashMap<String, HttpConnection> connections = new ConcurrentHashMap<String, HttpConnection>();
    
    public HttpProxy(Transport transport, Gson json, HandlerRegistry handlerRegistry, Options options) {
        super(transport, json, options);
        
        HttpRmiHandler handler = new HttpRmiHandler(this);
        // HttpRmiHandler.run is empty, so the thread ends right away; serve runs on whichever
        // thread calls it.
        handler.start();
        handlers.add(handler);
        
        handlerRegistry.addHandler(handler);
    }
    
    public HttpProxy(Transport transport, Gson json, HandlerRegistry handlerRegistry) {
        this(transport, json, handlerRegistry, null);
    }

    @Override
    protected String getScheme() {
        return "http";
    }

    @Override
    protected void handle(Shutdown shutdownEvent) {
        super.handle(shutdownEvent);
    }

    @Override
    protected Connection createConnection(String authority) {
        HttpConnection connection = connections.get(authority);
        if (connection == null) {
            // A missing entry, for example because serve already timed out and removed it, is only
            // logged, and null is returned.
            Log.e(TAG, "ERROR: createConnection(): no connection for " + authority);
        }
        return connection;
    }
    
    final URI sessionUri(IHTTPSession session) {
        String authority = session.getHeaders().get("remote-addr") + ":" + session.getHeaders().get("remote-port");
        try {
            return new URI(getScheme(), authority, null, null, null);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

}
