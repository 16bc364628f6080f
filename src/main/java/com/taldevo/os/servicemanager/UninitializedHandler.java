/*
 * Serves the secondary messenger, which bypasses the state machine. Every message is logged as use
 * before initialization. Requests for a service or for the state are answered through the
 * request's replyTo with a MSG_GET_STATE reply of STATE_TORN_DOWN, so the requester hears back.
 * Other messages get no reply.
 */
package com.taldevo.os.servicemanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_GET_SERVICE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_GET_STATE;

class UninitializedHandler extends Handler {
    final ServiceManagerStateMachine owner;

    UninitializedHandler(ServiceManagerStateMachine owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e(ServiceManagerStateMachine.TAG, "ServiceManager used when not initialized: " +
                owner.getWhatToString(msg.what));

        switch (msg.what) {
            // A service request also gets a state reply rather than a binder reply.
            case MSG_GET_SERVICE:
            case MSG_GET_STATE:
                owner.sendStateReply(ServiceState.STATE_TORN_DOWN, msg);
                break;
            default:
                break;
        }
    }
}
