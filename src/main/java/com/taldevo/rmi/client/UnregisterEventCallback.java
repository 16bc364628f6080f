/*
 * Callback for the remote unregisterEvent call that only logs: debug on success, error on failure.
 * RmiClient.unregisterEvent removes the local listener before this call is made.
 */
package com.taldevo.rmi.client;

import android.util.Log;

import com.google.code.gsonrmi.RpcError;

class UnregisterEventCallback implements RpcCallback {

    final RmiClient client;
    final String eventName;

    UnregisterEventCallback(RmiClient client, String eventName) {
        this.client = client;
        this.eventName = eventName;
    }

    @Override
    public void onSuccess(Object retVal, String method) {
        Log.d("RmiClient", "successfully unregistered from " + eventName);
    }

    @Override
    public void onFailure(RpcError e, String method) {
        Log.e("RmiClient", "failed to unregistered from " + eventName + " " + e);
    }
}
