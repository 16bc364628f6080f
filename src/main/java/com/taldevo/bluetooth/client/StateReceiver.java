/*
 * Broadcast receiver that extracts a State from each received intent via StateIntents.getStateFrom
 * and forwards it to the owning service's onConnectivityStateChanged. It keeps no state of its own
 * beyond the service reference.
 */
package com.taldevo.bluetooth.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldevo.core.state.StateIntents;
import com.taldevo.core.state.StateManager.State;

class StateReceiver extends BroadcastReceiver {

    final RemoteBluetoothManagerService service;

    StateReceiver(final RemoteBluetoothManagerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final State state = StateIntents.getStateFrom(intent);
        this.service.onConnectivityStateChanged(state);
    }

}
