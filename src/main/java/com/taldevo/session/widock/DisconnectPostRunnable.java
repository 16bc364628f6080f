/*
 * Runs on the client's handler and calls onDisconnected on the client's registered
 * AutoConnectListener.
 */
package com.taldevo.session.widock;

class DisconnectPostRunnable implements Runnable {

    final PostingAutoConnectListener listener;

    DisconnectPostRunnable(PostingAutoConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.client.callback.onDisconnected();
    }
}
