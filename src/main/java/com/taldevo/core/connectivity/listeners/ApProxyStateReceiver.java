/*
 * Turns each AP proxy broadcast into message 3 on the netcast state machine, carrying the
 * ApProxyState taken from the intent's state so the machine's active state can handle the change.
 */
package com.taldevo.core.connectivity.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldevo.core.connectivity.approxy.ApProxyState;
import com.taldevo.core.state.StateIntents;

class ApProxyStateReceiver extends BroadcastReceiver {
    final NetcastStateMachine stateMachine;

    ApProxyStateReceiver(NetcastStateMachine netcastStateMachine) {
        this.stateMachine = netcastStateMachine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.stateMachine.sendMessage(3, StateIntents.getStateFrom(intent).getServiceState(ApProxyState.class));
    }
}
