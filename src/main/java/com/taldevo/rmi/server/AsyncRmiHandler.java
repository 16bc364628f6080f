package com.taldevo.rmi.server;

import android.util.Log;

import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.annotations.Src;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;
import com.google.code.gsonrmi.transport.rmi.AsyncResponse;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Event like mechanism with RMI support:
 * 
 * Define event with RMI and @RmiEvent annotations to specicy an event (event id is the annotated name ot the method name).
 * Before any event can happen, clients must register their RouteUri so they will be notified when the particular event trigger.
 * Events cannot trigger before registration!
 * 
 * To send the response, call the base enqueue method to get the AsyncResponse object. This can then be send or stored in case of
 * delayed responses. When the information is availble call AsyncResponse.send(transport) to send it.
 *
 */

public class AsyncRmiHandler {
    // enable debug info
    private boolean logEnabled = true;
    private static final String logTag = "AsyncHandler";

    // map from event name to routes
    private Map<String, RouteTable> eventRoutes = new ConcurrentHashMap<String, RouteTable>();
    
    public AsyncRmiHandler() {
        for (Method m : this.getClass().getMethods()) {
            if (m.getAnnotation(RmiEvent.class) != null) {
                RMI rmiAnnotation = m.getAnnotation(RMI.class);
                if (rmiAnnotation != null) {
                    if (AsyncResponse.class.isAssignableFrom(m.getReturnType())) {
                        // we don't use rmi name because we use it to route messages to
                        // event queues
                        eventRoutes.put(eventName(m), new RouteTable());                        
                    }
                    else {
                        throw new RuntimeException("Method " + m + " is annotated as " + RmiEvent.class +
                            " but doesn't return " + AsyncResponse.class);
                    }
                }
                else {
                    throw new RuntimeException("Method " + m + " is annotated as " + RmiEvent.class +
                        " but isn't annotated as " + RMI.class);
                }
            }
        }
    }
    
    /**
     * Name of 'getNextEvent' service
     */
    public static final String getNextEventName = "getNextEvent";
    /**
     * Get AsyncResponse for next event
     * @param src - caller descriptor
     * @param eventName - event name
     * @return AsyncResponse which will be resolved when the event occurs.
     */
    @SuppressWarnings("unused")
    @RMI(getNextEventName)
    public AsyncResponse getNextEvent(@Src Route src, String eventName) {
        if (logEnabled) {
            Log.d(logTag, "getNextEvent: Removing route for event " + eventName);
        }        
        return enqueueAsyncResponse(src, eventName);
    }
    
    /**
     * Name of 'registerEvent' service
     * @see registerEvent
     */
    public static final String registerEventName = "registerEvent";
    /**
     * Register for 'eventName', will enable this event from now on for the caller
     * @param src - caller descriptor
     * @param eventName - event name
     * @return dummy
     */
    @SuppressWarnings("unused")
    @RMI(registerEventName)
    public boolean registerEvent(@Src Route src, String eventName) {
        URI sourceUri = stripPort(src.hops[0]);
        if (logEnabled) {
            Log.d(logTag, "registerEvent: Adding route " + sourceUri + ", for event " + eventName);
        }
        // before adding an event route, create event queues so we won't miss events
        routeTable(eventName).routes.put(sourceUri, new EventQueues());
        onRouteRegistered(src, eventName);
        return true;
    }
    
    /**
     * Name of 'unregisterEvent' service
     * @see unregisterEvent
     */
    public static final String unregisterEventName = "unregisterEvent";
    /**
     * Unregister 'eventName', caller won't receive this event anymore.
     * @param src - caller descriptor
     * @param eventName - event name
     * @return dummy
     */
    @SuppressWarnings("unused")
    @RMI(unregisterEventName)
    public boolean unregisterEvent(@Src Route src, String eventName) {
        URI sourceUri = stripPort(src.hops[0]);
        if (logEnabled) {
            Log.d(logTag, "unregisterEvent: Removing route " + sourceUri + ", for event " + eventName);
        }
        routeTable(eventName).routes.remove(sourceUri);
        onRouteUnregistered(src, eventName);
        return true;
    }
    
    private RouteTable routeTable(String eventName) {
        RouteTable rList = (eventName != null) ? eventRoutes.get(eventName) : null;
        if (rList == null) {
            throw new IllegalArgumentException("Unknown event '" + eventName + "'");
        }
        return rList;
    }
    
    private URI stripPort(URI sourceUri) {
        try {
            sourceUri = new URI(sourceUri.getScheme(), sourceUri.getHost(), null, null);
        }
        catch (URISyntaxException e) {
            Log.d(logTag, "Not removing port due to parse error, will not remove port. sourceUri=" + sourceUri + ", exception:" + e);
        }
        return sourceUri;
    }
    
    protected void onRouteRegistered(Route src, String eventName) {
        // do nothing, should be overwritten
    }
    
    protected void onRouteUnregistered(Route src, String eventName) {
        // do nothing, should be overwritten
    }
    
    /**
     * Remove all routes for host. This will remove all previously registered events for the host.
     * Useful to remove dead clients.
     * @param host - host address, for example 192.168.49.1
     */

    public void removeRoutesForHost(String host) {
        for (RouteTable rList : eventRoutes.values()) {
            Iterator<Map.Entry<URI, EventQueues>> iter = rList.routes.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<URI, EventQueues> entry = iter.next();
                URI hopUri = entry.getKey();
                
                if (hopUri.getHost().equals(host)) {
                    iter.remove();
                }
            }
        }
    }
    
    /**
     * Removes all routes.
     */
    public void clearRoutes() {
        for (RouteTable rList : eventRoutes.values()) {
            Iterator<Map.Entry<URI, EventQueues>> iter = rList.routes.entrySet().iterator();
            while (iter.hasNext()) {
                iter.next();
                iter.remove();
            }
        }
    }
    
    /**
     * Send event to listeners for 'eventName'. Any pending calls or register requests for 'eventName' will be resolved.
     * @param eventName - name of event
     * @param result - result to send to waiting clients
     * @return true if 'eventName' is a known event, or false otherwise
     */
    public boolean invokeEvent(String eventName, Object result) {
        boolean requestMade = false;
        RouteTable rList = eventRoutes.get(eventName);
        if (rList != null) {
            if (logEnabled) {
                Log.d(logTag, "invokeEvent: gonna try to reply to " + rList.routes.size() + " clients");
            }
            for (EventQueues curQueue : rList.routes.values()) {
                // synchronize here so nobody else will use the same queue structures while we are working on sending async responses
                synchronized (curQueue) {
                    AsyncResponse ar = curQueue.pendingResponses.poll();
            
                    if (ar != null) {
                        // there is already a pending request, send it right away
                        if (logEnabled) {
                            Log.d(logTag, "invokeEvent: request for event '" +  eventName + "' already available, answering");
                        }
                        ar.send(result, this.transport);
                    }
                    else {
                        if (logEnabled) {
                            Log.d(logTag, "invokeEvent: no requests pending for event '" +  eventName + "', saving");
                        }
                        // store the result at the registered client queue for later queries of this event
                        curQueue.pendingEvents.add(result);
                    }

                }
            }
            requestMade = true;
        }
        return requestMade;
    }
    
    
    protected AsyncResponse enqueueResponse(Route src) {
        // The event method is the caller: the method of this class named by the stack frame above.
        String caller = new Throwable().getStackTrace()[1].getMethodName();
        Method m = null;
        for (Method candidate : this.getClass().getMethods()) {
            if (candidate.getName().equals(caller) && candidate.getAnnotation(RmiEvent.class) != null) {
                m = candidate;
            }
        }
        
        if (m == null) {
            throw new RuntimeException("Can't enqueue non RMIEvent response");
        }

        return enqueueAsyncResponse(src, eventName(m));
    }
    
    private AsyncResponse enqueueAsyncResponse(Route src, String eventName) {
        RouteTable rList = routeTable(eventName);

        // Strip the port from the source uri.
        URI sourceUri = stripPort(src.hops[0]);
        
        if (logEnabled) {
            Log.d(logTag, "Retrieving route " + sourceUri);
        }
        EventQueues queue = rList.routes.get(sourceUri);
        
        
        if (queue == null) {
            throw new RuntimeException("No route is registered for event '" + eventName + "'");
        }
        else {
            if (logEnabled) {
                Log.d(logTag, "enqueueAsyncResponse: waiting for for event '" +  eventName + "'. Routes: " + rList.listRoutes() +
                                        ", src hops: " + src.dumpHops());
            }
            // synchronize so nobody else will work on this queue when we're working
            synchronized (queue) {
                AsyncResponse source = new AsyncResponse();
                
                Object result = queue.pendingEvents.poll();
                if (result != null) {
                    // there is already a pending event, send it
                    if (logEnabled) {
                        Log.d(logTag, "enqueueAsyncResponse: response for " +  eventName + " already available, answering");
                    }
                    source.send(result, transport);
                }
                else {
                    if (logEnabled) {
                        Log.d(logTag, "enqueueAsyncResponse: request " +  eventName + " cannot be satisfied right now, saving");
                    }
                    queue.pendingResponses.add(source);                        
                }
                
                return source;
            }
        }
    }
    
    private String eventName(Method m) {
        String eventName = m.getAnnotation(RMI.class).value();
        if (eventName.equals("")) {
            eventName = m.getName();
        }
        return eventName;
    }
    
    private Transport transport; // used to send async responses

    public void setTransport(Transport transport) {
        this.transport = transport;
    }
    
}
