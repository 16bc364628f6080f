package com.taldevo.session.monitor;

import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.TaldevoLog;

/**
 * Holds events 6 and 7 until event 8 moves to serverInfoState. After that transition the state
 * machine redelivers the postponed events.
 */
class DeferringState extends State {
    final MonitorSession session;

    DeferringState(MonitorSession session) {
        this.session = session;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            case 8:
                session.changeState(session.serverInfoState);
                return true;
            case 6:
            case 7:
                TaldevoLog.log(MonitorSession.TAG, "Deferring " + session.getMessageName(message.what));
                session.deferMessage(message);
                return true;
            default:
                return false;
        }
    }
}
