/*
 * Holds one client's queues for one event: requests still waiting for an event, and events that
 * arrived before any request; AsyncRmiHandler locks an instance while it uses both.
 */
package com.taldevo.rmi.server;

import com.google.code.gsonrmi.transport.rmi.AsyncResponse;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class EventQueues {
    BlockingQueue<AsyncResponse> pendingResponses = new LinkedBlockingQueue<AsyncResponse>();
    BlockingQueue<Object> pendingEvents = new LinkedBlockingQueue<Object>();

    public EventQueues() {
    }
}
