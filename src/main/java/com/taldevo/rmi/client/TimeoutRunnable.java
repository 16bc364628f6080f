/*
 * Runs after a call's timeout and, if the call's callback is still set because no reply came,
 * reports TIMEOUT_ERROR through the client's plain or retry completion path. A cleared callback
 * marks the call as finished, so a late timeout does nothing.
 */
package com.taldevo.rmi.client;

import android.util.Log;

import com.google.code.gsonrmi.transport.rmi.Call;

class TimeoutRunnable implements Runnable  {

    final RmiClient client;
    private final Call call;
    private final RpcCallback callback;
    private final String method;
    private final RetryState retryState;

    public TimeoutRunnable(RmiClient client, Call call, RpcCallback cb, String method, RetryState retryState) {
        this.client = client;
        this.call = call;
        this.callback = cb;
        this.method = method;
        this.retryState = retryState;
    }

    @Override
    public void run() {
        Log.v("RmiClient", "InvocationTimedOutRunnable: callback=" + call.callback);
        if (call.callback != null) {

            if (retryState != null) {
                // With retries left the callback is kept so the resent call can still reply; with
                // none it is cleared before the failure is reported.
                if (retryState.retryCount == 0) call.callback = null;
                client.invocationCallbackRetry(retryState, method, null, RmiClient.TIMEOUT_ERROR);
            } else {
                call.callback = null;
                client.invocationCallback(callback, method, call, null, null, RmiClient.TIMEOUT_ERROR);
            }
        }
    }
}
