/*
 * Resends a retried call on the client's transport and, when a per-call timeout is set, re-posts
 * the shared timeout runnable so each attempt gets its own timeout window.
 */
package com.taldevo.rmi.client;

import android.util.Log;

class RetryCallRunnable implements Runnable  {
    final String method;
    final RmiClient client;
    final RetryState state;

    RetryCallRunnable(RmiClient client, String method, RetryState state) {
        this.client = client;
        this.method = method;
        this.state = state;
    }

    @Override
    public void run() {
        Log.d("RmiClient", "Retry runnable: retrying, method call. Method=" + method);
        // The same Call is resent, so its reply still carries the RetryState back to
        // invocationCallbackRetry.
        state.call.send(client.transport);
        if (state.timeoutMs > 0) {
            Log.v("RmiClient", "Retry runnable: Posting timeout check," + state.timeoutRunnable + ", in " + state.timeoutMs);
            client.handler.postDelayed(state.timeoutRunnable, state.timeoutMs);
        }
    }
}
