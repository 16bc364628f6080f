package com.taldevo.core.connectivity.listeners;

import android.os.Message;
import android.util.Log;

import com.android.internal.util.State;

class ErrorState extends State {
    final WifiP2pListener owner;

    ErrorState(WifiP2pListener p) {
        this.owner = p;
    }

    @Override
    public boolean processMessage(Message msg) {
        // Handles everything except MSG_PEERS_CHANGED. Unhandled messages stop here with an error log
        // instead of propagating further.
        boolean _ret = HANDLED;
        switch (msg.what) {
            case 7: // MSG_PEERS_CHANGED
                _ret = NOT_HANDLED;
                break;
            default:
                Log.e("WifiP2pListener", "(EEE) An invalid state '" + owner.getMessageName(msg.what) + "' has occurred");
        }
        return _ret;
    }
}
