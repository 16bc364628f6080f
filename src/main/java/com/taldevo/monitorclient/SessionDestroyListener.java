/*
 * Passed to MonitorSession.connect in SessionState; its callback only logs a destroyed message and
 * changes no state, so nothing in the state machine reacts to it.
 */
package com.taldevo.monitorclient;

import android.util.Log;

import com.taldevo.core.session.SessionController;
import com.taldevo.core.session.SessionCreatedListener;

class SessionDestroyListener implements SessionCreatedListener {
    final SessionState owner;

    SessionDestroyListener(SessionState owner) {
        this.owner = owner;
    }

    @Override
    public void onSessionCreated(SessionController controller) {
        Log.d(MonitorClientStateMachine.TAG, "Session destroyed");
    }
}
