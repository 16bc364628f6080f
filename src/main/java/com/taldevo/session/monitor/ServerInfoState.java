package com.taldevo.session.monitor;

import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.TaldevoLog;
import com.taldevo.bluetooth.BluetoothDeviceId;
import com.taldevo.core.state.PeerInfo;

/**
 * Applies server info updates field by field against the previous s.serverInfo, so only values
 * that changed trigger an action.
 */
class ServerInfoState extends State {
    final MonitorSession s;

    ServerInfoState(MonitorSession s) {
        this.s = s;
    }

    @Override
    public boolean processMessage(Message message) {
        switch (message.what) {
            case 6:
                MonitorServerInfo newInfo = (MonitorServerInfo) message.obj;
                // An info without an address keeps the known device: its address and pairing.
                if (newInfo.getBluetoothAddress() == null) {
                    newInfo = MonitorServerInfo.createInstanceForMobile(newInfo.getDisplayWidth(), newInfo.getDisplayHeight(),
                            s.serverInfo.getBluetoothAddress(), s.serverInfo.isBluetoothPaired(), newInfo.areInputsLockedInOverlay(),
                            newInfo.getSystemVersion(), newInfo.getAppVersion(), newInfo.getBluetoothPasskey(),
                            newInfo.getKeyboardConnected(), newInfo.getMouseConnected(), newInfo.getBtHidCanBeControlledRemotely());
                }
                // Broadcasts from this handler are sent under the session's own peer id.
                PeerInfo sender = PeerInfo.of(s.peerInfo.getPeerId());

                // A null address is ignored and never clears the old one. When Bluetooth input is
                // allowed, the device is connected at once, passing true if the server reports it
                // unpaired. Otherwise an approval request is broadcast.
                if (newInfo.getBluetoothAddress() != null &&
                        !newInfo.getBluetoothAddress().equals(s.serverInfo.getBluetoothAddress())) {
                    if (s.bluetoothAllowed) {
                        s.bluetoothServer.setRemoteDevice(BluetoothDeviceId.ofAddress(newInfo.getBluetoothAddress()), !newInfo.isBluetoothPaired());
                    } else {
                        s.stateTracker.notifyPeer(sender, "com.taldevo.client.monitor.action.BLUETOOTH_APPROVAL_REQUIRED");
                    }
                }

                if (newInfo.areInputsLockedInOverlay() != s.serverInfo.areInputsLockedInOverlay()) {
                    sender.getExtras().putBoolean("com.taldevo.client.monitor.extra.INPUT_LOCK", newInfo.areInputsLockedInOverlay());
                    s.stateTracker.notifyPeer(sender, "com.taldevo.client.monitor.action.INPUT_LOCK_CHANGED");
                }

                // Same null rule as the address: a null passkey leaves the old one in place.
                if (newInfo.getBluetoothPasskey() != null &&
                        !newInfo.getBluetoothPasskey().equals(s.serverInfo.getBluetoothPasskey())) {
                    s.bluetoothServer.approvePairingDevice(BluetoothDeviceId.ofAddress(newInfo.getBluetoothAddress()), newInfo.getBluetoothPasskey());
                }

                // Stored last, so every comparison above sees the previous info.
                s.serverInfo = newInfo;
                return true;
            case 7:
                // Any nonzero arg1 counts as true.
                s.bluetoothAllowed = message.arg1 != 0;
                TaldevoLog.log(MonitorSession.TAG, "Bluetooth input allowed=" + s.bluetoothAllowed);
                if (s.bluetoothAllowed) {
                    s.bluetoothServer.setRemoteDevice(BluetoothDeviceId.ofAddress(s.serverInfo.getBluetoothAddress()), !s.serverInfo.isBluetoothPaired());
                } else {
                    s.bluetoothServer.setRemoteDevice(null, false);
                }
                return true;
            // Event 9 returns to deferringState.
            case 9:
                s.changeState(s.deferringState);
                return true;
            default:
                return false;
        }
    }
}
