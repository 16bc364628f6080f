/*
 * Forwards P2P group changes to AutonomousGoListener; only onPeerConnected acts, queueing the
 * group as MSG_GROUP_INFO_AVAILABLE so it is reconciled on the state machine's thread, and the
 * other callbacks do nothing.
 */
package com.taldevo.core.connectivity.adapters;

import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;

import com.taldevo.utils.p2p.WifiP2pAdapterListener;

class P2pGroupListener implements WifiP2pAdapterListener {

        final AutonomousGoListener owner;

        P2pGroupListener(AutonomousGoListener owner) {
            this.owner = owner;
        }

        @Override
        public void onPeersChanged(WifiP2pDeviceList peers) {

        }

        @Override
        public void onPeerConnecting(boolean isInviting) {

        }

        @Override
        public void onPeerConnected(WifiP2pGroup group, WifiP2pInfo info) {
            // Only ListeningState handles this message; in other states the group is left
            // unhandled and never reconciled.
            owner.sendMessage(AutonomousGoListener.MSG_GROUP_INFO_AVAILABLE, group);
        }

        @Override
        public void onPeerDisconnected() {

        }

        @Override
        public void onThisDeviceChanged() {

        }

        @Override
        public void onDiscoveryStarted() {

        }

        @Override
        public void onDiscoveryStopped() {

        }

        @Override
        public boolean onUserAuthorizationRequired(String deviceName) {
            return false;
        }
    }
