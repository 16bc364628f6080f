/*
 * Adapter listener installed by DiscoveringState that turns each Wi-Fi P2P event into a message on
 * the owning listener, so the events are handled by whichever state is active when the message is
 * processed.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.util.Log;

import com.taldevo.utils.p2p.WifiP2pAdapterListener;

class P2pEventCallback implements WifiP2pAdapterListener {
    final DiscoveringState owner;

    P2pEventCallback(DiscoveringState discoveringState) {
        this.owner = discoveringState;
    }

    @Override
    public void onDiscoveryStarted() {
        this.owner.owner.sendMessage(5);
    }

    @Override
    public void onDiscoveryStopped() {
        this.owner.owner.sendMessage(6);
    }

    @Override
    public void onPeersChanged(WifiP2pDeviceList wifiP2pDeviceList) {
        this.owner.owner.sendMessage(7);
    }

    @Override
    public void onPeerConnecting(boolean authenticated) {
        // The flag goes along as a Boolean; ListeningState leaves only when it is true.
        this.owner.owner.sendMessage(8, Boolean.valueOf(authenticated));
    }

    @Override
    public void onPeerConnected(WifiP2pGroup wifiP2pGroup, WifiP2pInfo wifiP2pInfo) {
        // The connection is built when the callback runs; PublishedState treats a null result as a
        // reason to disconnect.
        this.owner.owner.sendMessage(9, this.owner.owner.buildSourceConnection(wifiP2pGroup, wifiP2pInfo));
    }

    @Override
    public void onPeerDisconnected() {
        this.owner.owner.sendMessage(10);
    }

    @Override
    public void onThisDeviceChanged() {
        this.owner.owner.sendMessage(12);
    }

    @Override
    public boolean onUserAuthorizationRequired(String targetAddress) {
        // Every authorization request is accepted at once, and the target address is passed on as
        // message 18.
        this.owner.owner.sendMessage(18, targetAddress);
        Log.d("WifiP2pListener", "Authorizing user");
        return true;
    }
}
