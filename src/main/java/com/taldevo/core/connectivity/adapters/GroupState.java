/*
 * Handles the active-group phase. On entry it installs the machine's groupListener on the P2P
 * controller, so peer events arrive as codes 6 and 7; on exit it removes the listener and forgets
 * the peer. Code 6 converts the remote device into a PeerInfo and broadcasts a connectivity
 * change. Code 7 broadcasts a DISCONNECTED change for the remembered peer, and code 5 from stop()
 * returns to ConnectedState.
 */
package com.taldevo.core.connectivity.adapters;

import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.android.internal.util.State;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.connectivity.ConnectivityApi;
import com.taldevo.core.state.PeerInfo;

class GroupState extends State {
    final ConnectivityStateMachine owner;

    GroupState(ConnectivityStateMachine sm) {
        owner = sm;
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean handled = true;

        switch (msg.what) {
            case 5:
                owner.transitionTo(owner.connectedState);
                break;
            case 6:
                // The element order is set by GroupStateListener.onPeerConnected.
                Pair<WifiP2pGroup,WifiP2pInfo> groupInfo = (Pair<WifiP2pGroup,WifiP2pInfo>)msg.obj;
                handleGroupInfo(groupInfo.first, groupInfo.second);
                break;
            case 7:
                notifyDisconnected();
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void enter() {
        owner.p2pController.setListener(owner.groupListener);
    }

    @Override
    public void exit() {

        // Detaching first stops further peer callbacks once the group phase ends. This child exits
        // before InitState, so the controller is still set here.
        owner.p2pController.setListener(null);
        owner.peerInfo = null;
    }

    private void handleGroupInfo(WifiP2pGroup group, WifiP2pInfo info) {

        String TAG = ConnectivityStateMachine.TAG;

        if (info.groupFormed) {
            Log.d(TAG, "onGroupInfo -- group was formed");
            Log.d(TAG, " onGroupInfo -- group.isGroupOwner(): "+group.isGroupOwner());
            Log.d(TAG, "onGroupInfo -- group.getOwner().deviceAddress:  "+group.getOwner().deviceAddress);
            Log.d(TAG, "onGroupInfo -- info.isGroupOwner:  "+info.isGroupOwner);

            // When this device owns the group, only the first client is reported; otherwise the
            // peer is the group owner.
            WifiP2pDevice peerDevice = group.isGroupOwner() ? group.getClientList().iterator().next()
                    : group.getOwner();

            owner.peerInfo = com.taldevo.core.connectivity.listeners.PeerInfoConverter.toPeerInfo(TAG, peerDevice, owner.p2pController);

            // A null conversion result means nothing is broadcast, though the field is still
            // overwritten with null.
            if (owner.peerInfo != null) {
                owner.stateBroadcaster.notifyPeer(owner.peerInfo, ConnectivityApi.ACTION_PEER_CONNECTIVITY_STATE_CHANGED, null);
            }
        } else {
            Log.e(TAG, "onGroupInfo -- group was NOT formed");
        }
    }

    private void notifyDisconnected() {

        // Without a remembered peer, for example after exit cleared it, the disconnect is dropped
        // silently.
        if (owner.peerInfo != null) {
            PeerConnInfo connInfo = com.taldevo.core.connectivity.listeners.PeerInfoConverter.createPeerConnInfo(
                    owner.peerInfo.getPeerId().getUniqueId(),
                    null,
                    NetworkInfo.State.DISCONNECTED);

            final Bundle extra = new Bundle();
            PeerInfo.putParcelable(extra, connInfo);

            // A fresh PeerInfo carries the same peer id but only the DISCONNECTED connection info
            // in its extras.
            PeerInfo peerInfo = new PeerInfo(owner.peerInfo.getPeerId(), extra);

            owner.stateBroadcaster.notifyPeer(peerInfo, ConnectivityApi.ACTION_PEER_CONNECTIVITY_STATE_CHANGED, null);
        }
    }
}
