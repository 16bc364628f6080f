/*
 * Interface for the process-wide RMI manager: it adds and removes named services, completes an
 * asynchronous call by passing a result to respond, and shuts down via tearDown.
 */
package com.taldevo.rmi;

import com.google.code.gsonrmi.transport.rmi.AsyncResponse;

/**
 * Global APIs for the RMI manager.
 */
public interface RmiManager {

    String RMI_MANAGER_NAME = "RmiManager";

    void tearDown();

    void respond(AsyncResponse response, Object result);

    void removeService(String name);

    void addService(String name, Object service);

}
