/*
 * Carries one HTTP request into the gsonrmi transport as a Connection. handleRequest parses the
 * jsonrpc parameter into a Message, puts the client's URI at the front of its source route and
 * hands it to the transport. When the transport later calls send with the reply, the connection
 * takes the first hop off each destination route, stores the serialized Message as its response,
 * marks itself not alive and calls the UriListener. That call releases the HTTP thread waiting for
 * the response.
 */
package com.taldevo.rmi.server;

import android.util.Log;

import com.google.code.gsonrmi.transport.Message;
import com.google.code.gsonrmi.transport.Proxy.Connection;
import com.google.code.gsonrmi.transport.Route;
import com.google.gson.JsonSyntaxException;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import java.net.URI;
import java.util.LinkedList;

class HttpConnection implements Connection {
    private final IHTTPSession session;
    final HttpProxy proxy;
    private String response;
    private final UriListener callback;
    private final URI remoteUri;
    private boolean alive;
    
    public HttpConnection(HttpProxy proxy, IHTTPSession session, UriListener callback, URI remoteUri) {
        this.proxy = proxy;
        this.session = session;
        this.callback = callback;
        this.remoteUri = remoteUri;
        this.alive = true;
    }
    
    @Override
    public boolean isAlive() {
        return alive;
    }
    
    @Override
    public void shutdown() {
        Log.v("HttpProxy", "HttpConnection: shutdown");
    }
    
    @Override
    public String getRemoteAuthority() {
        return remoteUri.getAuthority();
    }
    
    @Override
    public void send(Message message) {
        Log.v("HttpProxy", "HttpConnection: send: " + proxy.gson.toJson(message.content));
        LinkedList<Route> remaining = new LinkedList<Route>();
        for (Route r : message.dests) {
            remaining.add(r.removeFirst());
        }
        Message pruned = new Message(message.src, remaining, message.content, message.contentType);
        response = proxy.gson.toJson(pruned);
        // After a reply is stored, isAlive returns false.
        alive = false;
        // The callback counts down the latch that HttpRmiHandler.serve is waiting on.
        callback.onComplete(remoteUri);
    }
    
    public String getResponse()
    {
        return response;
    }
    
    public void handleRequest() {
        String json = session.getParms().get("jsonrpc");
        Log.v("HttpProxy", "deserializing " + json);
        Message message = null;
        try {
            message = proxy.gson.fromJson(json, Message.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (message != null) {
            // Putting remoteUri first in the source route lets replies be addressed to this
            // client's authority, which HttpProxy.createConnection looks up in its connections
            // map.
            Message completed = new Message(message.src.addFirst(remoteUri), message.dests, message.content, message.contentType);
            proxy.transport.send(completed);
        }
    }

}
