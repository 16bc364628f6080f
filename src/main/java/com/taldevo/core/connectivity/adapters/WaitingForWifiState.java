/*
 * Prepares Wi-Fi P2P for AutonomousGoListener and holds until Wi-Fi is enabled, then hands over to
 * ListeningState.
 */
package com.taldevo.core.connectivity.adapters;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;

import com.android.internal.util.State;
import com.taldevo.utils.p2p.DefaultAdapterFactory;
import com.taldevo.utils.p2p.WifiP2pAdapter;

class WaitingForWifiState extends State {
        final AutonomousGoListener owner;

        WaitingForWifiState(AutonomousGoListener owner) {
            this.owner = owner;
        }

        @Override
        public void enter() {
            WifiP2pAdapter adapter = new DefaultAdapterFactory().createAdapter(owner.context);
            owner.wifiP2pHelper = adapter;
            owner.context.registerReceiver(owner.wifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            adapter.setListener(owner.p2pGroupListener);
            owner.p2pListenerRegistered = true;
            owner.wifiReceiverRegistered = true;
            int wifiState = ((WifiManager) owner.context.getSystemService(Context.WIFI_SERVICE)).getWifiState();
            Log.d("AutonomousGOListener", "mWaitingForWifiState(): wifi state = " + wifiState);
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                owner.transitionTo(owner.listeningState);
            }
        }


        @Override
        public boolean processMessage(Message message) {
            boolean retVal = true;
            if(super.processMessage(message)) {
                // already handled
            }
            else {
                switch(message.what) {
                    case AutonomousGoListener.MSG_WIFI_STATE_CHANGED:
                        Log.d("AutonomousGOListener", "mWaitingForWifiState::processMessage(): MSG_WIFI_STATE_CHANGED: state=" + message.arg1);
                        // Only the enabled state is handled; any other value goes up to IdleState,
                        // which leaves it unhandled.
                        if (message.arg1 == WifiManager.WIFI_STATE_ENABLED) {
                            owner.transitionTo(owner.listeningState);
                            break;
                        }
                        retVal = false;
                        break;
                    default:
                        retVal = false;
                        break;
                }
            }
            return retVal;
        }
    }
