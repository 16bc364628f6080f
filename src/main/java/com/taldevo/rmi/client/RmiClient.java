/*
 * Wraps a gson-rmi transport to call methods of one named remote service over TCP and to receive
 * replies through a local RMI service registered as the service name plus "Client". Calls carry a
 * callback route to that service, where invocationCallback or invocationCallbackRetry passes
 * results to RpcCallback objects. A Handler on the given Looper runs timeout and retry runnables;
 * these share state through the Call's callback field, which is cleared once a call is finished,
 * and through a RetryState. Event subscriptions register a local listener service, then poll the
 * remote for the next event.
 */
package com.taldevo.rmi.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.MessageSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.code.gsonrmi.serializer.RouteSerializer;
import com.google.code.gsonrmi.transport.Message;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;
import com.google.code.gsonrmi.transport.rmi.Call;
import com.google.code.gsonrmi.transport.rmi.RmiError;
import com.google.code.gsonrmi.transport.rmi.RmiService;
import com.google.code.gsonrmi.transport.tcp.TcpProxy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Remote method call client.
 */
@SuppressWarnings("unused")
public class RmiClient {

    /**
     * Reported by TimeoutRunnable when no reply arrives within timeoutMs; invocationCallbackRetry
     * also treats it as retryable.
     */
    public static final RpcError TIMEOUT_ERROR = new RpcError(-9211,"Timed out");

    private static final String TAG = "RmiClient";
    /**
     * Passed to Call.expire for each getNextEvent poll.
     */
    private final int DEFAULT_EXPIRY_SECONDS = ((60 * 60) * 1);    // 1 hour

    Transport transport;
    /**
     * Built on the constructor's Looper, the main looper by default; timeout and retry runnables
     * run there, so callbacks they trigger run on that thread too.
     */
    Handler handler;
    private final String host;
    private final int port;
    private final String serviceName;
    private Route route;
    private URI clientUri;
    private Gson gson;


    public RmiClient(String host, int port, String serviceName) throws IOException {
        this(host, port, serviceName, Looper.getMainLooper(), null);
    }

    public RmiClient(String host, int port, String serviceName, Looper looper, Pair<Type, Object>... customGsonSerTypes) throws IOException {
        Log.d(TAG, "Constructor starts: host=" + host + ", port=" + port + ", serviceName=" + serviceName);

        GsonBuilder builder = new GsonBuilder().registerTypeAdapter(Exception.class, new ExceptionSerializer())
                .registerTypeAdapter(Parameter.class, new ParameterSerializer())
                .registerTypeAdapter(Route.class, new RouteSerializer())
                .registerTypeAdapter(Message.class, new MessageSerializer());
        // A varargs parameter is null when the caller passes null explicitly, as the short
        // constructor does.
        if (customGsonSerTypes != null) {
            for (int i = 0; i < customGsonSerTypes.length; i++) {
                builder.registerTypeAdapter(customGsonSerTypes[i].first, customGsonSerTypes[i].second);
                Log.d(TAG, "Added custom adapter for type=" + customGsonSerTypes[i].first);
            }
        }
        this.gson = builder.create();

        this.host = host;
        this.port = port;
        this.serviceName = serviceName;
        handler = new Handler(looper);

        transport = new Transport();
        new TcpProxy(new ArrayList<>(), transport, gson).start();

        try {
            new RmiService(transport, gson).start();
            route = new Route(new URI[]{new URI("tcp://" + host + ":" + port), new URI("rmi:" + serviceName)});
            new Call(new Route(new URI[]{new URI("rmi:service")}), "register", serviceName + "Client", this)
                    .send(transport);
            clientUri = new URI("rmi:" + serviceName + "Client");
        } catch (URISyntaxException e) {
            // A host or service name that makes an invalid URI stops the started transport and
            // fails construction with an unchecked exception.
            transport.shutdown();
            throw new RuntimeException(e);
        }

    }

    /**
     * Clients invoke remote methods through this call.  The callback is optional.
     */
    public RmiClient invoke(String method, RpcCallback callback, Object... args) {
        // No expiry is set and no timeout is posted, so the callback fires only when a reply comes
        // back.
        return invokeWithTimeout(method, 0, 0, callback, args);
    }

    public RmiClient invokeWithExpiry(String method, int expirySeconds, RpcCallback callback, Object... args) {
        return invokeWithTimeout(method, expirySeconds, 0, callback, args);
    }

    /**
     * Without a callback the call goes out with no reply route. With one, the callback, method
     * name, call and timeout runnable travel as callback arguments and come back to
     * invocationCallback ahead of retVal and error.
     */
    public RmiClient invokeWithTimeout(String method, int expirySeconds, int timeoutMs, RpcCallback cb, Object... args) {
        Log.d(TAG, "RMIRMI: calling " + method);
        TimeoutRunnable timeoutRunnable = null;

        Call call = new Call(route, method, args);
        if (cb != null) {
            timeoutRunnable = new TimeoutRunnable(this, call, cb, method, null);
            call.callback(clientUri, "invocationCallback", cb, method, call, timeoutRunnable);
        }

        if(expirySeconds > 0) call.expire(expirySeconds);
        call.send(transport);

        // The timeout is posted after sending, and only when there is a callback; timeoutMs > 0
        // with a null callback is ignored.
        if (cb != null && timeoutMs > 0) {
            handler.postDelayed(timeoutRunnable, timeoutMs);
        }
        return this;
    }

    @Deprecated
    public RmiClient invokeLegacy(String method, int retryCount, int retryDelay, RpcCallback cb, Object... args) {
        return invokeWithRetry(method, retryCount, retryDelay, 0, cb, args);
    }

    /**
     * Clients invoke remote methods through this call.  Calls that fail because the target
     * was not found, was unreachable or timed out are retried up to retryCount times.
     */
    public RmiClient invokeWithRetry(String method, int retryCount, int retryDelay, int timeoutMs, RpcCallback cb, Object... args) {
        Log.d(TAG, "RMIRMI: calling " + method);
        Call call;

        RetryState retryState = new RetryState(this, cb, retryCount, retryDelay);
        // The RetryState is the callback argument, so every reply to this call, across resends,
        // reaches invocationCallbackRetry with the same state.
        call = new Call(route, method, args).callback(clientUri, "invocationCallbackRetry", retryState, method);
        retryState.call = call;

        call.send(transport);
        // The runnable is stored in the state so RetryCallRunnable can re-post it for each resend;
        // with timeoutMs 0 nothing is posted.
        if (timeoutMs > 0) {
            TimeoutRunnable timeoutRunnable = new TimeoutRunnable(this, call, cb, method, retryState);
            retryState.timeoutMs = timeoutMs;
            retryState.timeoutRunnable = timeoutRunnable;
            handler.postDelayed(timeoutRunnable, timeoutMs);
        }
        return this;
    }

    /**
     * Registers any object as a local RMI service, so calls routed to rmi:name reach it; URI
     * errors are only printed.
     */
    public void register(String name, Object instance) {
        try {
            new Call(new Route(new URI[]{new URI("rmi:service")}), "register", name, instance).send(transport);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the reply to another local service and method instead of an RpcCallback; returns null,
     * not this, when the callback service name is not a valid URI.
     */
    public RmiClient invokeWithCallbackUri(String method, String callbackServiceName, String callbackMethod, Object... args) {
        Log.d(TAG, "RMIRMI: calling " + method);
        URI callbackUri;

        try {
            callbackUri = new URI("rmi:" + callbackServiceName);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }

        new Call(route, method, args).callback(callbackUri, callbackMethod).send(transport);
        return this;
    }

    @RMI
    public void invocationCallback(RpcCallback cb, String method, Call call, Runnable timeoutRunnable, Object retVal, RpcError e) {
        handler.removeCallbacks(timeoutRunnable);

        if (cb != null) {
            if (call != null && call.callback != null) {
                call.callback = null;
            }

            if (e == null) {
                cb.onSuccess(retVal, method);
                Log.d(TAG, "Method call success: method=" + method + ", retval=" + retVal);
            } else {
                Log.e(TAG, "Method call error: method=" + method + ", error=" + e);
                cb.onFailure(e, method);
            }
        }
    }

    @RMI
    public void invocationCallbackRetry(RetryState retryState, String method, Object retVal, RpcError error) {
        if (retryState != null) {

            Log.v(TAG, "invocationCallbackRetry: Removing timeout runnable");
            handler.removeCallbacks(retryState.timeoutRunnable);

            if (error == null) {
                if (retryState.callback != null) retryState.callback.onSuccess(retVal, method);
                Log.d(TAG, "Method call success: method=" + method + ", retval=" + retVal);
            } else if ((error.equals(RmiError.TARGET_NOT_FOUND) || error.equals(RpcError.UNREACHABLE) || error.equals(TIMEOUT_ERROR)) && retryState.retryCount > 0) {
                Log.w(TAG, String.format("Method call error: method=%s error=%s retryCount=%d retryDelay=%d, timeout(per call)=%d", method, error.toString(), retryState.retryCount, retryState.retryDelay, retryState.timeoutMs));
                retryState.retryCount--;

                RetryCallRunnable retryRunnable = new RetryCallRunnable(this, method, retryState);
                handler.postDelayed(retryRunnable, retryState.retryDelay);
            } else {
                Log.e(TAG, "Method call ERROR (not retrying): method=" + method + ", error=" + error);
                // With callback cleared, any later TimeoutRunnable for this call does nothing.
                retryState.call.callback = null;
                if (retryState.callback != null) retryState.callback.onFailure(error, method);
            }
        }
    }

    public void tearDown() {
        Log.d(TAG, "tearDown");
        transport.shutdown();
    }


    /**
     * The remote registration runs first; only on its success does RegisterEventCallback register
     * the listener locally and start polling.
     */
    public void registerEvent(String eventName, Object listener) {
        invoke("registerEvent", new RegisterEventCallback(this,eventName, listener), eventName);
    }

    /**
     * Registers the listener as local service eventName + "_callback"; event "scan" gives
     * "scan_callback".
     */
    final void registerCallback(String eventName, Object listener) {
        try {
            URI uri = new URI("rmi:service");
            Route route = new Route(new URI[]{uri});
            new Call(route, "register", callbackName(eventName), listener).send(transport);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private String callbackName(String eventName) {
        return eventName + "_callback";
    }

    private void unregisterCallback(String eventName) {
        try {
            URI uri = new URI("rmi:service");
            Route route = new Route(new URI[]{uri});
            new Call(route, "unregister", callbackName(eventName)).send(transport);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the remote for the next event and routes the reply to method eventName on the local
     * service eventName_callback.
     */
    public void pollNextEvent(String eventName) {
        try {
            URI eventURI = new URI("rmi:" + callbackName(eventName));
            new Call(route, "getNextEvent", eventName)
                    .expire(DEFAULT_EXPIRY_SECONDS)
                    .callback(eventURI, eventName)
                    .send(transport);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * The local listener service is removed before the remote unregister is sent, without waiting
     * for its reply.
     */
    public void unregisterEvent(String eventName) {
        unregisterCallback(eventName);
        invoke("unregisterEvent", new UnregisterEventCallback(this, eventName), eventName);
    }

}
