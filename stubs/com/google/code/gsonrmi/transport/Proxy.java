// Stand-in for gson-rmi's Proxy (no registry serves gson-rmi): carries messages to peers over one connection
// per authority; a request that cannot be delivered is answered locally with RpcError.UNREACHABLE.
package com.google.code.gsonrmi.transport;

import android.util.Log;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.RpcRequest;
import com.google.code.gsonrmi.RpcResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Proxy extends Transport.Processor {
    public final Transport transport;
    public final Gson gson;
    private final Map<String, Connection> open = new ConcurrentHashMap<>();

    public static class Options {
    }

    public interface Connection {
        boolean isAlive();

        void shutdown();

        String getRemoteAuthority();

        void send(Message message);
    }

    protected Proxy(Transport transport, Gson gson, Options options) {
        super(transport, null);
        this.transport = transport;
        this.gson = gson;
        transport.register(getScheme(), this);
    }

    protected abstract String getScheme();

    protected abstract Connection createConnection(String authority);

    /** Keeps a connection a peer opened, so replies to its authority go back on it. */
    protected void register(Connection connection) {
        open.put(connection.getRemoteAuthority(), connection);
    }

    @Override
    protected void handle(Message message) {
        Map<String, List<Route>> byAuthority = new LinkedHashMap<>();
        for (Route r : message.dests) {
            byAuthority.computeIfAbsent(r.hops[0].getAuthority(), k -> new ArrayList<>()).add(r);
        }
        for (Map.Entry<String, List<Route>> e : byAuthority.entrySet()) {
            Message part = new Message(message.src, e.getValue(), message.content, message.contentType);
            Connection c = open.get(e.getKey());
            if (c == null || !c.isAlive()) {
                c = createConnection(e.getKey());
                if (c != null) {
                    open.put(e.getKey(), c);
                }
            }
            if (c != null && c.isAlive()) {
                c.send(part);
            } else {
                unreachable(part);
            }
        }
    }

    /** Answers a request that could not be sent with UNREACHABLE; anything else is dropped. */
    protected void unreachable(Message message) {
        Log.w("Proxy", "unreachable: " + message.dests);
        RpcRequest request = RpcRequest.from(message.content, gson);
        if (request != null && request.id != null && message.src != null) {
            transport.send(new Message(message.dests.get(0), Collections.singletonList(message.src),
                    new Parameter(new RpcResponse(null, RpcError.UNREACHABLE, request.id)), message.contentType));
        }
    }

    @Override
    protected void handle(Transport.Shutdown shutdown) {
        for (Connection c : open.values()) {
            c.shutdown();
        }
        open.clear();
    }
}
