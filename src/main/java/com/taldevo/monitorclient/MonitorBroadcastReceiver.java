/*
 * Turns the three broadcasts registered in ConnectivityState into state machine messages: peer
 * connected as 2 with its PeerInfo, peer disconnected as 3, an input lock change as 4 with the
 * flag in arg1, and a bluetooth approval request as 5 with no payload. Whichever state is current
 * then decides what each message does; WaitingForPeerState acts only on 2 and 3, SessionState on
 * all four.
 */
package com.taldevo.monitorclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.core.state.StateIntents;

class MonitorBroadcastReceiver extends BroadcastReceiver {
    final MonitorClientStateMachine owner;

    MonitorBroadcastReceiver(MonitorClientStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StateIntents.getStateFrom(intent);
        PeerInfo changedPeer = StateIntents.getChangedPeer(intent);
        Log.d(MonitorClientStateMachine.TAG, "Received " + intent.getAction() + ", changed peer=" + changedPeer);

        // Actions here must match the filter added in ConnectivityState.enter; any others never
        // arrive.
        if ("com.taldevo.server.connectivity.action.PEER_CONNECTIVITY_STATE_CHANGED".equals(intent.getAction())) {
            // A peer broadcast without a changed peer, or whose state is neither connected nor
            // disconnected (connecting, for example), sends nothing.
            if (changedPeer != null) {
                // A null result falls through both branches below, so nothing is sent.
                PeerConnInfo peerInfo = changedPeer.getParcelable(PeerConnInfo.class);
                // On connect the PeerInfo rides in msg.obj; WaitingForPeerState stores it on owner
                // for the session to connect to.
                if (peerInfo != null &&
                        peerInfo.getState() == NetworkInfo.State.CONNECTED) {
                    // 2: peer connected
                    owner.sendMessage(2, changedPeer);
                } else if (peerInfo != null &&
                        peerInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    // 3: peer disconnected
                    owner.sendMessage(3);
                }
            }
        } else if ("com.taldevo.client.monitor.action.INPUT_LOCK_CHANGED".equals(intent.getAction())) {
            if (changedPeer != null) {
                // A missing extra counts as unlocked. Example: true gives sendMessage(4, 1, 0) and
                // SessionState reads arg1 != 0 as locked; a missing extra gives arg1 0 and no
                // dialog.
                boolean lock =
                        changedPeer.getExtras().getBoolean("com.taldevo.client.monitor.extra.INPUT_LOCK", false);
                // 4: input lock changed
                owner.sendMessage(4, lock ? 1 : 0, 0);
            }
        } else if ("com.taldevo.client.monitor.action.BLUETOOTH_APPROVAL_REQUIRED".equals(intent.getAction())) {
            // 5: bluetooth approval required
            owner.sendMessage(5);
        }
    }
}
