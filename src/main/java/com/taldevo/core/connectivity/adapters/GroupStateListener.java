/*
 * Feeds P2P adapter events into the state machine while GroupState is active. Only connect and
 * disconnect are forwarded, as codes 6 and 7, with the group and info travelling together in one
 * Pair, group first. Authorization requests are declined by returning false, and the other
 * callbacks are ignored.
 */
package com.taldevo.core.connectivity.adapters;

import android.util.Pair;

import com.taldevo.utils.p2p.WifiP2pAdapterListener;

class GroupStateListener implements WifiP2pAdapterListener {

    final ConnectivityStateMachine owner;

    GroupStateListener(
            ConnectivityStateMachine sm) {
        owner = sm;
    }

    @Override
    public boolean onUserAuthorizationRequired(String pinCode) {
        return false;
    }

    @Override
    public void onPeersChanged(android.net.wifi.p2p.WifiP2pDeviceList peers) {

    }

    @Override
    public void onPeerConnecting(boolean authenticated) {

    }

    @Override
    public void onPeerConnected(android.net.wifi.p2p.WifiP2pGroup wifiP2pGroup,
                                android.net.wifi.p2p.WifiP2pInfo wifiP2pInfo) {
        owner.sendMessage(6,
                new Pair<>(wifiP2pGroup, wifiP2pInfo));
    }

    @Override
    public void onThisDeviceChanged() {

    }

    @Override
    public void onPeerDisconnected() {
        owner.sendMessage(7);
    }

    @Override
    public void onDiscoveryStarted() {

    }

    @Override
    public void onDiscoveryStopped() {

    }
}
