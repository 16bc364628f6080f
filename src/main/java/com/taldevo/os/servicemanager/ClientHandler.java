/*
 * Settles the client's pending bind when either the service manager's reply or the client's own
 * delayed timeout message arrives. It works under the lock shared with ServiceManagerClient. The
 * first message handled after bind() wins. A failure or a timeout throws. Any other reply marks
 * the client bound and runs every queued callback once. Any later message for the same attempt is
 * only logged.
 */
package com.taldevo.os.servicemanager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_INITIALIZATION_FAILED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_INITIALIZATION_TIMED_OUT;

class ClientHandler extends Handler {

    /**
     * The no-argument Handler constructor binds to the current thread's looper. bind() creates
     * this handler while holding its lock, so the replies and the timeout run on the thread that
     * called bind().
     */
    public ClientHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        // This is the same lock that bind and unbind use, so checking and changing binding cannot
        // interleave with them.
        synchronized (ServiceManagerClient.lock) {
            Log.d("ServiceManager_client", "app side got msg " + msg.what);

            if (!ServiceManagerClient.binding) {
                // binding has timed out or unbind() was called, don't do anything
                Log.e("ServiceManager_client", "got response from service after the binding timed out or unbind was called in the middle");
            } else {
                // Clearing binding first means that a second reply, or a timeout that arrives
                // after the reply, takes the logging branch above.
                ServiceManagerClient.binding = false;

                Log.v("ServiceManager_client", "removing MSG_INITIALIZATION_TIMED_OUT messages");
                removeMessages(MSG_INITIALIZATION_TIMED_OUT);

                if (msg.what == MSG_INITIALIZATION_FAILED) {
                    // arg1 is read as an ErrorCode ordinal, which is how notifyInitListeners
                    // encodes GENERAL_ERROR.
                    throw new RuntimeException("Unable to bind to service: " + ErrorCode.values()[msg.arg1]);
                } else if (msg.what == MSG_INITIALIZATION_TIMED_OUT) {
                    throw new RuntimeException("Binding to service manager timed out - system start was either too slow or hung");
                } else {
                    // Any other message, such as MSG_INITIALIZED, counts as success.
                    ServiceManagerClient.bound = true;

                    for (ServiceCallback callback : ServiceManagerClient.pendingCallbacks) {
                        callback.onResult();
                    }

                    // Clearing the list stops these callbacks from running again. Later bind calls
                    // see bound and run their callback at once.
                    ServiceManagerClient.pendingCallbacks.clear();
                }
            }
        }
    }
}
