/*
 * Maps each registered client URI to its EventQueues for one event; AsyncRmiHandler keeps one
 * table per event name.
 */
package com.taldevo.rmi.server;

import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class RouteTable {
    Map<URI, EventQueues> routes = new ConcurrentHashMap<URI, EventQueues>();
    
    public RouteTable() {
    }
    
    public String listRoutes() {
        StringBuilder sb = new StringBuilder();
        for (Iterator<Map.Entry<URI, EventQueues>> i = routes.entrySet().iterator(); i.hasNext(); ) {
            sb.append(i.next().getKey() + ",");
        }
        
        return sb.toString();
    }
    
}
