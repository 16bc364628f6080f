// Stand-in for gson-rmi's RmiService (no registry serves gson-rmi): the rmi: processor of a Transport. It sends
// Calls as JSON-RPC requests (one to a local rmi: route runs as it is taken off the queue), runs requests on the
// objects registered by name (@RMI name + param count, @Src gets the caller's Route) and hands replies to the
// pending Call's callback. It is itself registered as rmi:service.
package com.google.code.gsonrmi.transport.rmi;

import android.util.Log;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.RpcRequest;
import com.google.code.gsonrmi.RpcResponse;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.annotations.Src;
import com.google.code.gsonrmi.transport.Message;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RmiService extends Transport.Processor {
    static final Route SERVICE_ROUTE = new Route(URI.create("rmi:service"));
    static final String CONTENT_TYPE = "application/json-rpc";
    private static final String TAG = "RmiService";

    private final Transport transport;
    private final Gson gson;
    private final Map<String, Object> targets = new ConcurrentHashMap<>();
    private final Map<Integer, Call> pending = new ConcurrentHashMap<>();
    private int nextId = 1;

    public RmiService(Transport transport, Gson gson) {
        super(transport, "rmi");
        this.transport = transport;
        this.gson = gson;
        targets.put("service", this);
    }

    @RMI
    public void register(String name, Object target) {
        targets.put(name, target);
    }

    @RMI
    public void unregister(String name) {
        targets.remove(name);
    }

    @Override
    protected void handle(Message message) {
        expire();
        if (message.content.value instanceof Call) {
            send((Call) message.content.value);
            return;
        }
        RpcRequest request = RpcRequest.from(message.content, gson);
        if (request == null) {
            reply((RpcResponse) message.content.getValue(RpcResponse.class, gson));
            return;
        }
        for (Route dest : message.dests) {
            invoke(dest, message.src, request);
        }
    }

    private void expire() {
        long now = System.currentTimeMillis();
        for (Iterator<Call> i = pending.values().iterator(); i.hasNext(); ) {
            if (i.next().deadline < now) {
                i.remove();
            }
        }
    }

    private void send(Call call) {
        Integer id = null;
        if (call.callback != null) {
            if (call.id != null) {
                pending.remove(call.id);
            }
            id = nextId++;
            call.id = id;
            call.deadline = System.currentTimeMillis() + call.expirySeconds * 1000L;
            pending.put(id, call);
        }
        Parameter[] params = new Parameter[call.args.length];
        for (int i = 0; i < params.length; i++) {
            params[i] = new Parameter(call.args[i]);
        }
        Route src = call.callback != null ? call.callback.target : SERVICE_ROUTE;
        deliver(call.target, src, new RpcRequest(call.method, params, id));
    }

    /** A reply: runs the pending call's callback with its params plus [result, error]. */
    private void reply(RpcResponse response) {
        Call call = response.id == null ? null : pending.remove(response.id);
        Callback cb = call == null ? null : call.callback;
        if (cb == null) {
            return;
        }
        Parameter[] params = new Parameter[cb.params.length + 2];
        for (int i = 0; i < cb.params.length; i++) {
            params[i] = new Parameter(cb.params[i]);
        }
        params[cb.params.length] = response.result != null ? response.result : new Parameter(null);
        params[cb.params.length + 1] = new Parameter(response.error);
        deliver(cb.target, SERVICE_ROUTE, new RpcRequest(cb.method, params, null));
    }

    /** Runs a request to a local rmi: route now, in order with the queue; sends any other through the transport. */
    private void deliver(Route dest, Route src, RpcRequest request) {
        if ("rmi".equals(dest.hops[0].getScheme())) {
            invoke(dest, src, request);
        } else {
            transport.send(new Message(src, Collections.singletonList(dest), new Parameter(request), CONTENT_TYPE));
        }
    }

    private void invoke(Route dest, Route src, RpcRequest request) {
        Parameter[] params = request.params == null ? new Parameter[0] : request.params;
        Object target = targets.get(dest.hops[0].getSchemeSpecificPart());
        Object result = null;
        RpcError error = null;
        Method method = target == null ? null : find(target.getClass(), request.method, params.length);
        if (target == null) {
            error = RmiError.TARGET_NOT_FOUND;
        } else if (method == null) {
            error = RmiError.METHOD_NOT_FOUND;
        } else {
            try {
                method.setAccessible(true);
                result = method.invoke(target, args(method, params, src));
            } catch (InvocationTargetException e) {
                Log.e(TAG, "error in " + request.method, e.getCause());
                error = new RpcError(RmiError.INVOCATION_ERROR, String.valueOf(e.getCause()));
            } catch (Exception e) {
                Log.e(TAG, "cannot call " + request.method, e);
                error = new RpcError(RmiError.INVOCATION_ERROR, e.toString());
            }
        }
        if (request.id == null) {
            return;
        }
        if (result instanceof AsyncResponse) {
            ((AsyncResponse) result).bind(dest, src, request.id, transport);
        } else if (src != null) {
            transport.send(new Message(dest, Collections.singletonList(src),
                    new Parameter(new RpcResponse(error == null ? new Parameter(result) : null, error, request.id)),
                    CONTENT_TYPE));
        }
    }

    private static Method find(Class<?> type, String name, int paramCount) {
        for (Method m : type.getMethods()) {
            RMI rmi = m.getAnnotation(RMI.class);
            if (rmi != null && name.equals(rmi.value().isEmpty() ? m.getName() : rmi.value())
                    && m.getParameterCount() - srcCount(m) == paramCount) {
                return m;
            }
        }
        return null;
    }

    private static int srcCount(Method m) {
        int n = 0;
        for (Annotation[] as : m.getParameterAnnotations()) {
            n += isSrc(as) ? 1 : 0;
        }
        return n;
    }

    private static boolean isSrc(Annotation[] annotations) {
        for (Annotation a : annotations) {
            if (a instanceof Src) {
                return true;
            }
        }
        return false;
    }

    private Object[] args(Method m, Parameter[] params, Route src) {
        Type[] types = m.getGenericParameterTypes();
        Annotation[][] annotations = m.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0, p = 0; i < types.length; i++) {
            args[i] = isSrc(annotations[i]) ? src : params[p++].getValue(types[i], gson);
        }
        return args;
    }
}
