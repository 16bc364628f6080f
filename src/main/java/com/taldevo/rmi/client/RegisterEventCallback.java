/*
 * Finishes event registration after the remote registerEvent call: on success it registers the
 * listener locally under the event's callback name and then starts polling, and on failure it only
 * logs.
 */
package com.taldevo.rmi.client;

import android.util.Log;

import com.google.code.gsonrmi.RpcError;

class RegisterEventCallback implements RpcCallback {

    final RmiClient client;
    final String eventName;
    final Object listener;

    RegisterEventCallback(RmiClient client, String eventName, Object listener) {
        this.client = client;
        this.eventName = eventName;
        this.listener = listener;
    }

    /**
     * Local registration is sent before the poll, so the callback service exists when the polled
     * event is routed back.
     */
    @Override
    public void onSuccess(Object retVal, String method) {
        // subscribe locally
        client.registerCallback(eventName, listener);

        // start polling
        client.pollNextEvent(eventName);
    }

    @Override
    public void onFailure(RpcError e, String method) {
        Log.e("RmiClient", "Failed to register to event " + eventName + " error: " + e);
    }
}
