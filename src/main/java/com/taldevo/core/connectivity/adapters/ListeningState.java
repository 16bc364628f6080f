/*
 * Active state of AutonomousGoListener, entered once Wi-Fi is enabled; it applies incoming group
 * updates and local address changes, and returns to waiting when Wi-Fi goes off.
 */
package com.taldevo.core.connectivity.adapters;

import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pGroup;
import android.os.Message;
import android.util.Log;

import com.android.internal.util.State;

class ListeningState extends State {
        final AutonomousGoListener owner;

        ListeningState(AutonomousGoListener owner) {
            this.owner = owner;
        }

        @Override
        public void enter() {
            Log.d("AutonomousGOListener", "mListeningState::enter()");
            owner.prepareListening();
        }

        @Override
        public boolean processMessage(Message message) {
            boolean retVal = false;
            if(super.processMessage(message)) {
                retVal = true;
            }
            else {
                switch (message.what) {
                    case AutonomousGoListener.MSG_SET_LOCAL_IP:
                        owner.setLocalIp((String) message.obj);
                        retVal = true;
                        break;

                    case AutonomousGoListener.MSG_WIFI_STATE_CHANGED:
                        Log.d("AutonomousGOListener", "mWaitingForWifiState::processMessage(): MSG_WIFI_STATE_CHANGED: state=" + message.arg1);
                        // Only disabled and disabling leave this state; the receiver is
                        // unregistered here because WaitingForWifiState.enter registers it again,
                        // and other Wi-Fi states stay unhandled.
                        if (message.arg1 == WifiManager.WIFI_STATE_DISABLED
                                ||
                                message.arg1 == WifiManager.WIFI_STATE_DISABLING) {
                            owner.context.unregisterReceiver(owner.wifiStateReceiver);
                            owner.wifiReceiverRegistered = false;
                            owner.transitionTo(owner.waitingForWifiState);
                            retVal = true;
                        }
                        break;

                    case AutonomousGoListener.MSG_GROUP_INFO_AVAILABLE:
                        // Group snapshots come from P2pGroupListener and are reconciled only in
                        // this state; elsewhere they are left unhandled.
                        owner.onGroupInfoAvailable((WifiP2pGroup) message.obj);
                        retVal = true;
                        break;
                }
            }
            return retVal;
        }
    }
