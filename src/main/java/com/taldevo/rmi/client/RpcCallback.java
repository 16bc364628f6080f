/*
 * Receives a remote call's outcome, tagged with the name of the method called.
 */
package com.taldevo.rmi.client;

import com.google.code.gsonrmi.RpcError;

/**
 * RMI callback interface.
 */
public interface RpcCallback {
    void onSuccess(Object retVal, String method);
    void onFailure(RpcError e, String method);
}
