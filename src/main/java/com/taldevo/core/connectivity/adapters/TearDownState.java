/*
 * Final state of AutonomousGoListener, reached when IdleState defers MSG_TEAR_DOWN and transitions
 * here; it then handles the redelivered message.
 */
package com.taldevo.core.connectivity.adapters;

import android.os.Message;

import com.taldevo.core.connectivity.ConnectivityCallback;
import com.taldevo.utils.QuittingState;
import com.taldevo.utils.StateMachine;

class TearDownState extends QuittingState {

        final AutonomousGoListener owner;

        public TearDownState(AutonomousGoListener owner, StateMachine machine, int what) {
            super(machine, what);
            this.owner = owner;
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = false;

            super.processMessage(msg);

            // The flags make each removal happen only if WaitingForWifiState registered it, so
            // tearing down before Wi-Fi setup skips both. The caller's callback, if one was
            // passed, runs last.
            switch (msg.what) {

                case AutonomousGoListener.MSG_TEAR_DOWN:

                    if(owner.wifiReceiverRegistered) {
                        owner.context.unregisterReceiver(owner.wifiStateReceiver);
                        owner.wifiReceiverRegistered = false;
                    }

                    if(owner.p2pListenerRegistered) {
                        owner.wifiP2pHelper.setListener(null);
                        owner.p2pListenerRegistered = false;
                    }

                    if(msg != null && (msg.obj instanceof ConnectivityCallback)) {
                        ((ConnectivityCallback)msg.obj).onConnectivityChanged();
                    }

                    retVal = true;
                    break;
            }

            return retVal;
        }
    }
