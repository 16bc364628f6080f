/*
 * Wraps the binder in a Messenger-backed MessageSender and reports the outcome of authentication.
 * sendError sends message 5 with the error text, and notifyCompleted sends message 6. The action,
 * extra keys and status values are public constants for other code and are not read here.
 */
package com.taldevo.core.session;

import android.os.IBinder;
import android.os.Messenger;

import com.taldevo.utils.MessageSender;

public class AuthenticationClient {

    public static final String AUTHENTICATION_EVENT_ACTION = "com.taldevo.core.session.action.AUTHENTICATION_EVENT";
    public static final String EXTRA_CHANGE_BUNDLE_BINDER = "com.taldevo.core.session.extra.CHANGE_BUNDLE_BINDER";
    public static final String EXTRA_PIN_SHOWN = "com.taldevo.core.session.extra.PIN_SHOWN";
    public static final String EXTRA_ERROR = "com.taldevo.core.session.extra.ERROR";

    public static final int AUTH_STATUS_NONE = 0;
    public static final int AUTH_STATUS_PENDING = 1;
    public static final int AUTH_STATUS_DONE = 2;

    private final MessageSender messenger;

    public AuthenticationClient(IBinder binder) {
        // The binder must come from a Messenger, since the Messenger(IBinder) constructor treats
        // it as a remote Messenger's target.
        messenger = new MessageSender(new Messenger(binder));
    }

    public void sendError(String error) {
        messenger.send(5, error);
    }

    public void notifyCompleted() {
        messenger.send(6);
    }
}
