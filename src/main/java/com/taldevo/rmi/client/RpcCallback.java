package com.taldevo.rmi.client;

import com.google.code.gsonrmi.RpcError;

/**
 * RMI callback interface.
 */
public interface RpcCallback {
    void onSuccess2(Object retVal, String method);
    /**
     * Also called with RmiClient.TIMEOUT_ERROR when a local timeout expires.
     */
    void onFailure2(RpcError e, String method);
}
