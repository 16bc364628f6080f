/*
 * Session state that joins the session over rmiClient when message 2 arrives, starting orientation
 * tracking first so display size is available for the join. Message 3 moves to deferringState,
 * message 4 is consumed, and messages 8 and 9 are deferred so the state machine redelivers them
 * after a later transition.
 */
package com.taldevo.session.monitor;

import android.bluetooth.BluetoothAdapter;
import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.utils.MessageDispatcher;

class AdvertisingState extends State {
    final MonitorSession session;

    AdvertisingState(MonitorSession session) {
        this.session = session;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            case 2:
                session.orientationMonitor.start(session.orientationListener);
                // With no default adapter both address and name stay null and join is sent without
                // either.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                String address = null;
                String bluetoothName = null;
                if (adapter != null) {
                    // when the real address is hidden behind the placeholder, the adapter name is sent instead
                    if (adapter.getAddress() != null && !MonitorSession.DEFAULT_BLUETOOTH_ADDRESS.equals(adapter.getAddress())) {
                        address = adapter.getAddress();
                    } else {
                        bluetoothName = adapter.getName();
                    }
                }
                session.rmiClient.join(session.sessionCallbacks,
                        session.peerInfo,
                        session.orientationMonitor.getWidth(),
                        session.orientationMonitor.getHeight(),
                        address,
                        bluetoothName);
                // The caller gets its empty reply only after join has been issued.
                MessageDispatcher.reply(message, Message.obtain(), MonitorSession.TAG);
                return true;
            case 3:
                session.changeState(session.deferringState);
                // falls through
            case 4:
                return true;
            case 8:
            case 9:
                session.deferMessage(message);
                return true;
            // Unlisted messages return false and go to the parent state, if any.
            default:
                return false;
        }
    }
}
