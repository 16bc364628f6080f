package com.taldevo.rmi;

import com.google.code.gsonrmi.transport.rmi.AsyncResponse;

/**
 * Global APIs for the RMI manager.
 */
public interface RmiManager {

    /**
     * Interface fields are implicitly public static final. This name is shared by every user of
     * the interface.
     */
    String RMI_MANAGER_NAME = "RmiManager";

    void connect();

    void callAsync(AsyncResponse response, Object channelId);

    void call(String msg);

    void callWith(String msg, Object data);

}
