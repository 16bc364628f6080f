/*
 * Pairing listener that turns each pairing-state change into a ListenerNotifyTask posted to the
 * connector's handler, so pendingDevices changes run on that handler's thread, as the profile
 * tasks do.
 */
package com.taldevo.bluetooth;

/**
 * Pairing listener that schedules connection of paired devices.
 */
class ConnectorListener implements PairingListener {

    final BluetoothConnector owner;

    ConnectorListener(final BluetoothConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onPairingStateChanged(final String address, final boolean paired) {
        owner.handler.post(new ListenerNotifyTask(this, paired, address));
    }

    @Override
    public void onPasskeyRequested(final String address, final int passkey) {

    }
}
