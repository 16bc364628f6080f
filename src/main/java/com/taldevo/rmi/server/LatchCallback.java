/*
 * A UriListener that counts down its latch when a connection completes, releasing the thread
 * waiting in HttpRmiHandler.serve.
 */
package com.taldevo.rmi.server;

import java.net.URI;
import java.util.concurrent.CountDownLatch;

class LatchCallback implements UriListener {
    final HttpRmiHandler handler;
    final CountDownLatch latch;
    
    LatchCallback(HttpRmiHandler handler, CountDownLatch latch) {
        this.handler = handler;
        this.latch = latch;
    }

    public void onComplete(URI sourceUri) {
        // to be removed from connections
        latch.countDown();
    }

}
