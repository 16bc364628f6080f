/*
 * Parent state of the monitor client state machine, owning its connectivity resources. On enter it
 * registers the shared broadcast receiver for peer, input-lock and bluetooth-approval actions,
 * creates a service-manager token client and starts a connectivity adapter that reports to a
 * StateManager listener; exit unregisters the receiver and tears the adapter down. It handles only
 * message 1, which it defers and answers by moving to quittingState.
 */
package com.taldevo.monitorclient;

import android.content.IntentFilter;
import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.core.connectivity.adapters.ConnectivityStateMachine;
import com.taldevo.core.state.StateManager;
import com.taldevo.os.servicemanager.ServiceManagerClient2;

class ConnectivityState extends State {
    final MonitorClientStateMachine owner;

    ConnectivityState(MonitorClientStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public void enter() {
        IntentFilter filter = new IntentFilter("com.taldevo.server.connectivity.action.PEER_CONNECTIVITY_STATE_CHANGED");
        filter.addAction("com.taldevo.client.monitor.action.INPUT_LOCK_CHANGED");
        filter.addAction("com.taldevo.client.monitor.action.BLUETOOTH_APPROVAL_REQUIRED");
        // Senders must hold the components permission, so broadcasts from apps without it never
        // reach owner.receiver.
        owner.context.registerReceiver(owner.receiver, filter, PermissionConstants.PERMISSION_ACCESS_COMPONENTS, null);
        // Kept on owner because SessionState takes its foreground lock from this client; a
        // parent's enter runs before its child's, so it exists before any session starts.
        owner.serviceManager = ServiceManagerClient2.getInstance().createTokenClient();

        StateManager stateManager = new StateManager(owner.context);

        // Kept on owner so exit tears down this same adapter instance.
        owner.wifiP2pAdapter = new ConnectivityStateMachine(owner.context);
        owner.wifiP2pAdapter.registerListener(stateManager.getStateListener());
        owner.wifiP2pAdapter.start();
    }

    @Override
    public void exit() {
        // Leaving for quittingState also unregisters, so peer and lock broadcasts stop until this
        // state is entered again.
        owner.context.unregisterReceiver(owner.receiver);

        // The callback given here only logs when teardown reports back.
        owner.wifiP2pAdapter.tearDown(new WifiP2pAdapterListener(this));
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case 1: // quit
                // Deferring first replays message 1 in quittingState after the transition instead of
                // dropping it.
                owner.deferMessage(msg);
                owner.transitionTo(owner.quittingState);
                break;

            default:
                handled = false;
        }
        return handled;
    }
}
