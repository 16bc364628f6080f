/*
 * Binder listener that posts each incoming connect or disconnect call to the client's handler.
 * AutoConnectListener therefore runs on that handler's thread rather than a binder thread.
 */
package com.taldevo.session.widock;

class PostingAutoConnectListener extends DemoAutoConnectListenerStub {

    final DemoAutoConnectClient client;

    PostingAutoConnectListener(DemoAutoConnectClient client) {
        this.client = client;
    }

    @Override
    public void onConnected() {
        // The call returns once the runnable is posted. It does not wait for the callback to run.
        client.handler.post(new ConnectPostRunnable(this));
    }

    @Override
    public void onDisconnected() {
        client.handler.post(new DisconnectPostRunnable(this));
    }

}
