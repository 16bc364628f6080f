/*
 * Runs on the client's handler and calls onConnected on the client's registered
 * AutoConnectListener.
 */
package com.taldevo.session.widock;

class ConnectPostRunnable implements Runnable {

    final PostingAutoConnectListener listener;

    ConnectPostRunnable(PostingAutoConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.client.callback.onConnected();
    }
}
