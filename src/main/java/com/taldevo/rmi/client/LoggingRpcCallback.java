/*
 * Callback that logs each failure at error level with the service name, and logs successes only
 * when verbose is set.
 */
package com.taldevo.rmi.client;

import android.util.Log;

import com.google.code.gsonrmi.RpcError;

/**
 * Utility callback that logs error messages.
 */
public class LoggingRpcCallback implements RpcCallback {

    private final String tag;
    private final String serviceName;
    private final boolean verbose;

    /**
     * Defaults verbose to false, so successes go unlogged and only failures appear.
     */
    public LoggingRpcCallback(String logTag, String serviceName) {
        this(logTag, serviceName, false);
    }

    public LoggingRpcCallback(String logTag, String serviceName, boolean verbose) {
        this.tag = logTag;
        this.serviceName = serviceName;
        this.verbose = verbose;
    }

    @Override
    public void onSuccess(Object retVal, String methodName) {
        if(verbose)  Log.v(tag, "RMI onSuccess: " + methodName);
    }

    @Override
    public void onFailure(RpcError e, String methodName) {
        Log.e(tag, "RMI error in method " + methodName + ": " + e + ", serviceName=" + serviceName);
    }
}
