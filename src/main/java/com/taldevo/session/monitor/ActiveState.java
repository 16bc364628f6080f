package com.taldevo.session.monitor;

import android.os.Message;

import com.android.internal.util.State;

/**
 * Running-session state. It owns the start and stop of both Bluetooth ends while the session is
 * active.
 */
class ActiveState extends State {
    final MonitorSession s;

    ActiveState(MonitorSession s) {
        this.s = s;
    }

    @Override
    public void enter() {
        s.broadcastSessionStarted();
        s.bluetoothServer.start();
        s.bluetoothClient.start();
        // This runs after both start calls, so the server is handed the listener of a client that has
        // already started.
        s.bluetoothServer.setListener(s.bluetoothClient.getListener());
        s.rmiClient.notifyMonitorInfoChanged();
    }

    @Override
    public void exit() {
        s.bluetoothServer.reset();
        s.bluetoothClient.stop();
        s.bluetoothServer = null;
    }

    @Override
    public boolean processMessage(Message message) {
        // Only event 5 is handled. Returning false for anything else lets the parent state in the
        // state machine handle it.
        switch (message.what) {
            case 5:
                s.rmiClient.notifyRotation(s.orientationMonitor.isLandscape());
                return true;
            default:
                return false;
        }
    }
}
