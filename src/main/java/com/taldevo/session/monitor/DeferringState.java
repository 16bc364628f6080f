package com.taldevo.session.monitor;

import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.TaldevoLog;

/**
 * Holds events 6 and 7 until event 8 moves to serverInfoState. After that transition the state
 * machine redelivers the postponed events.
 */
class DeferringState extends State {
    final MonitorSession s;

    DeferringState(MonitorSession s) {
        this.s = s;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            case 8:
                s.changeState(s.serverInfoState);
                return true;
            case 6:
            case 7:
                TaldevoLog.log(MonitorSession.TAG, "Deferring " + s.getMessageName(message.what));
                s.deferMessage(message);
                return true;
            default:
                return false;
        }
    }
}
