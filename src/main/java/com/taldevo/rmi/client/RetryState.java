/*
 * Mutable per-call record shared by the retry callback, retry runnable and timeout runnable;
 * retryCount drops by one per retry, and timeoutMs 0 means no timeout.
 */
package com.taldevo.rmi.client;

import com.google.code.gsonrmi.transport.rmi.Call;

class RetryState {
    final RmiClient client;
    int retryCount = 0;
    int retryDelay = 0;
    Call call;
    int timeoutMs;
    Runnable timeoutRunnable;
    RpcCallback callback;

    RetryState(RmiClient client, RpcCallback callback, int retryCount, int retryDelay) {
        this.client = client;
        this.callback = callback;
        this.retryCount = retryCount;
        this.retryDelay = retryDelay;
    }
}
