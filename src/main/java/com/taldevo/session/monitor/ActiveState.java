/*
 * Session state that announces the session and starts pairing and the Bluetooth connector on
 * entry, and tears both down on exit. While active it answers message 5 by sending the current
 * orientation; other messages return false so the state machine passes them on.
 */
package com.taldevo.session.monitor;

import android.os.Message;

import com.android.internal.util.State;

class ActiveState extends State {
    final MonitorSession session;

    ActiveState(MonitorSession session) {
        this.session = session;
    }

    @Override
    public void enter() {
        session.broadcastSessionStarted();
        session.pairingMachine.start();
        session.bluetoothConnector.start();
        // This runs after both start calls, so the pairing machine is handed the listener of a
        // connector that has already started.
        session.pairingMachine.setListener(session.bluetoothConnector.getListener());
        session.rmiClient.notifyMonitorInfoChanged();
    }

    @Override
    public void exit() {
        // Reset runs before the field is cleared; afterward session.pairingMachine reads as null.
        session.pairingMachine.reset();
        session.bluetoothConnector.stop();
        session.pairingMachine = null;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            case 5:
                session.rmiClient.notifyRotation(session.orientationMonitor.isLandscape());
                return true;
            default:
                return false;
        }
    }
}
