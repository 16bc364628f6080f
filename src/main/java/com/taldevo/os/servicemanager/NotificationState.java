/*
 * Acts as the parent state that the constructor registers above the machine's other four states,
 * and handles only MSG_SET_NOTIFICATION.
 */
package com.taldevo.os.servicemanager;

import android.app.Notification;
import android.os.Message;

import com.android.internal.util.State;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SET_NOTIFICATION;

class NotificationState extends State {
    final ServiceManagerStateMachine owner;

    NotificationState(ServiceManagerStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean processed = false;

        switch (msg.what) {
            case MSG_SET_NOTIFICATION:
                Notification notification = (Notification) msg.obj;
                // In any other state the notification is dropped, not stored for later.
                if (owner.getCurrentState() instanceof InitializingState || owner.getCurrentState() instanceof RunningState) {

                    owner.customNotification = notification;

                    // With no lock holder, the service is not in the foreground yet. The stored
                    // customNotification is picked up when acquireForegroundLock starts the
                    // foreground for the first holder.
                    if (owner.deathRecipients.size() > 0 && owner.isForegroundAllowed()) {
                        owner.startForegroundNotification();
                        // Only this path reports the message as handled. Storing the notification
                        // without reposting it still returns false.
                        processed = true;
                    }
                }
                break;

            default:
                break;
        }

        return processed;
    }
}
