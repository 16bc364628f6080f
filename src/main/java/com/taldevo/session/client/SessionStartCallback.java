/*
 * RPC callback created by ClientSessionManagerRmiController.startSession for one request. On
 * success it passes the stored request id to the listener's onStateChanged and drops the result;
 * on failure it passes the RpcError's code to onError.
 */
package com.taldevo.session.client;

import android.util.Log;

import com.google.code.gsonrmi.RpcError;
import com.taldevo.rmi.client.RpcCallback;
import com.taldevo.rmi2.RmiCallback;

class SessionStartCallback implements RpcCallback {
    private final int requestId;
    final ClientSessionManagerRmiController controller;
    private final RmiCallback listener;

    public SessionStartCallback(ClientSessionManagerRmiController controller, int requestId, final RmiCallback listener) {
        this.controller = controller;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(final Object result, final String message) {
        Log.d(ClientSessionManagerRmiController.TAG, "onSuccess: " + message);
        this.listener.onStateChanged(requestId);
    }

    @Override
    public void onFailure(final RpcError error, final String message) {
        Log.d(ClientSessionManagerRmiController.TAG, "onFailure: " + message + ", error=" + error);
        // The error is dereferenced for its code, so a failure delivered without an RpcError would
        // throw here.
        this.listener.onError(error.code);
    }
}
