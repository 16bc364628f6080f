/*
 * Callback for the receiver's remote calls that only logs under the receiver's tag: the return
 * value on success and the error message on failure.
 */
package com.taldevo.rmi.client;

import android.util.Log;

import com.google.code.gsonrmi.RpcError;

class RemoteWifiCallback implements RpcCallback {

    final RemoteWifiConfigureReceiver receiver;

    RemoteWifiCallback(RemoteWifiConfigureReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(Object retVal, String method) {
        Log.d(RemoteWifiConfigureReceiver.TAG, "onSuccess(): retVal=" + retVal);
    }

    @Override
    public void onFailure(RpcError e, String method) {
        Log.d(RemoteWifiConfigureReceiver.TAG, "onFailure(): " + e.message);
    }
}
