/*
 * Child state of ConnectivityState that runs one monitor session per connected peer. enter takes
 * the foreground lock and connects a new MonitorSession to owner.peerInfo; exit releases the
 * session, clears the peer and dialog flag, and drops the lock. It handles messages 2 to 7: a
 * disconnect returns to waiting, input-lock and bluetooth-approval messages check preferences
 * before launching a dialog, and 6 and 7 come back from that dialog. Anything else, such as 1,
 * goes up to the parent.
 */
package com.taldevo.monitorclient;

import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.core.state.StateManager;
import com.taldevo.session.monitor.MonitorSession;

class SessionState extends State {
    final MonitorClientStateMachine owner;

    SessionState(MonitorClientStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public void enter() {
        // Pairs with releaseForegroundLock in exit, so each session does one of each.
        owner.serviceManager.acquireForegroundLock();
        owner.session = new MonitorSession(owner.context);
        StateManager stateManager = new StateManager(owner.context);
        owner.session.registerListener(stateManager.getStateListener());
        owner.session.connect(owner.peerInfo, new SessionDestroyListener(this));
    }

    @Override
    public void exit() {
        owner.session.release();
        owner.session = null;
        owner.peerInfo = null;
        // Reset here because a dialog still open when the session ends would otherwise block
        // launchDialog in the next session.
        owner.dialogShowing = false;
        owner.serviceManager.releaseForegroundLock();
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            // A second connect during a session is consumed and the current peer is kept.
            case 2: // peer connected
                break;

            case 3: // peer disconnected
                owner.transitionTo(owner.waitingForPeerState);
                break;

            case 4: // input lock changed
                // Example: arg1 1 with rememberInputsLock unset launches the dialog; arg1 0, or
                // remember set, does nothing.
                boolean locked = msg.arg1 != 0;
                if (locked && !owner.preferences.getBoolean(PrefKeys.KEY_REMEMBER_INPUTS_LOCK,
                        false)) {
                    owner.launchDialog(DialogTypes.INPUT_LOCK_DIALOG);
                }
                break;

            case 5: // bluetooth approval required
                // Three outcomes: remember unset shows the dialog; remember and allow both set
                // sends 6 to this machine, handled below; remember set with allow false ignores
                // the request.
                if (!owner.preferences.getBoolean(PrefKeys.KEY_REMEMBER_BLUETOOTH, false)) {
                    owner.launchDialog(DialogTypes.BLUETOOTH_DIALOG);
                } else if (owner.preferences.getBoolean(PrefKeys.KEY_ALLOW_BLUETOOTH, false)) {
                    // Goes through message 6 rather than a direct call, so a remembered allow and
                    // the dialog's accept button take the same path.
                    owner.sendMessage(6);
                }
                break;

            case 6: // bluetooth allowed
                owner.allowAndEnableBluetooth();
                break;

            case 7: // dialog closed
                owner.dialogShowing = false;
                break;

            default:
                handled = false;
        }
        return handled;
    }
}
