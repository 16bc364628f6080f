/*
 * State that keeps a P2P listen running: entering starts listening and reports DISCONNECTED. It
 * moves to the stopped state on 6, 10 or 11, or on 8 when its flag is true.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.NetworkInfo;
import android.os.Message;
import android.util.Log;

import com.android.internal.util.State;

class ListeningState extends State {
    final WifiP2pListener owner;

    ListeningState(WifiP2pListener wifiP2pListener) {
        this.owner = wifiP2pListener;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            // Message 3 restarts the listen on the existing adapter.
            case 3:
                startListening();
                return true;
            case 4:
                Log.e("WifiP2pListener", "invalid state");
                return true;
            case 5:
                return true;
            // Discovery stop, peer disconnect and listen failure all end this state the same way.
            case 6:
            case 10:
            case 11:
                this.owner.transitionTo(this.owner.stoppedState);
                return true;
            // Message 8 carries the authentication flag from onPeerConnecting; only an
            // authenticated peer ends the listen, and false is consumed without a transition.
            case 8:
                if (((Boolean) message.obj).booleanValue()) {
                    this.owner.transitionTo(this.owner.stoppedState);
                }
                return true;
            default:
                return false;
        }
    }

    private void startListening() {
        this.owner.p2pAdapter.startListen(new StartListeningCallback(this));
    }

    @Override
    public void enter() {
        super.enter();
        // The listen starts before the DISCONNECTED report, so callbacks hear the state only after
        // the start command is issued.
        startListening();
        this.owner.connectionCallbacks.onStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void exit() {
        super.exit();
    }
}
