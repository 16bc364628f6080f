/*
 * Lets WifiP2pAdapter.runOnHandler post a callback to the handler thread, where running it calls
 * only onActionSuccess.
 */
package com.taldevo.utils.p2p;

class CallbackRunnable implements Runnable {
    final WifiP2pAdapter adapter;
    final WifiActionCallback callback;
    CallbackRunnable(WifiP2pAdapter adapter, WifiActionCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.onActionSuccess();
    }
}
