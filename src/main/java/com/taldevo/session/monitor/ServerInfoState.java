package com.taldevo.session.monitor;

import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.TaldevoLog;
import com.taldevo.bluetooth.BluetoothDeviceId;
import com.taldevo.core.state.PeerInfo;

/**
 * Applies server info updates field by field against the previous session.serverInfo, so only values
 * that changed trigger an action.
 */
class ServerInfoState extends State {
    final MonitorSession session;

    ServerInfoState(MonitorSession session) {
        this.session = session;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            case 6:
                MonitorServerInfo newInfo = (MonitorServerInfo) message.obj;
                // An info without an address keeps the known device: its address and pairing.
                if (newInfo.getBluetoothAddress() == null) {
                    newInfo = MonitorServerInfo.createInstanceForMobile(newInfo.getDisplayWidth(), newInfo.getDisplayHeight(),
                            session.serverInfo.getBluetoothAddress(), session.serverInfo.isBluetoothPaired(), newInfo.areInputsLockedInOverlay(),
                            newInfo.getSystemVersion(), newInfo.getAppVersion(), newInfo.getBluetoothPasskey(),
                            newInfo.getKeyboardConnected(), newInfo.getMouseConnected(), newInfo.getBtHidCanBeControlledRemotely());
                }
                // Broadcasts from this handler are sent under the session's own peer id.
                PeerInfo sender = PeerInfo.of(session.peerInfo.getPeerId());

                // A null address is ignored and never clears the old one. When Bluetooth input is
                // allowed, the device is connected at once, passing true if the server reports it
                // unpaired. Otherwise an approval request is broadcast.
                if (newInfo.getBluetoothAddress() != null &&
                        !newInfo.getBluetoothAddress().equals(session.serverInfo.getBluetoothAddress())) {
                    if (session.bluetoothAllowed) {
                        session.pairingMachine.setRemoteDevice(BluetoothDeviceId.ofAddress(newInfo.getBluetoothAddress()), !newInfo.isBluetoothPaired());
                    } else {
                        session.stateTracker.notifyPeer(sender, MonitorActions.ACTION_BLUETOOTH_APPROVAL_REQUIRED);
                    }
                }

                if (newInfo.areInputsLockedInOverlay() != session.serverInfo.areInputsLockedInOverlay()) {
                    sender.getExtras().putBoolean(MonitorActions.EXTRA_INPUT_LOCK, newInfo.areInputsLockedInOverlay());
                    session.stateTracker.notifyPeer(sender, MonitorActions.ACTION_INPUT_LOCK_CHANGED);
                }

                // Same null rule as the address: a null passkey leaves the old one in place.
                if (newInfo.getBluetoothPasskey() != null &&
                        !newInfo.getBluetoothPasskey().equals(session.serverInfo.getBluetoothPasskey())) {
                    session.pairingMachine.approvePairingDevice(BluetoothDeviceId.ofAddress(newInfo.getBluetoothAddress()), newInfo.getBluetoothPasskey());
                }

                // Stored last, so every comparison above sees the previous info.
                session.serverInfo = newInfo;
                return true;
            case 7:
                // Any nonzero arg1 counts as true.
                session.bluetoothAllowed = message.arg1 != 0;
                TaldevoLog.log(MonitorSession.TAG, "Bluetooth input allowed=" + session.bluetoothAllowed);
                if (session.bluetoothAllowed) {
                    session.pairingMachine.setRemoteDevice(BluetoothDeviceId.ofAddress(session.serverInfo.getBluetoothAddress()), !session.serverInfo.isBluetoothPaired());
                } else {
                    session.pairingMachine.setRemoteDevice(null, false);
                }
                return true;
            // Event 9 returns to deferringState.
            case 9:
                session.changeState(session.deferringState);
                return true;
            default:
                return false;
        }
    }
}
