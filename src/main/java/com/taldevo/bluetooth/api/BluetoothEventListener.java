package com.taldevo.bluetooth.api;

/**
 * Events of a Bluetooth adapter: told by the local adapter wrapper, and by a remote sink over RMI.
 */
public interface BluetoothEventListener {

    void onStateChanged(BluetoothState state);

    /**
     * @param reason BluetoothDevice.EXTRA_REASON of a failed bond, Integer.MIN_VALUE when none
     */
    void onDeviceBondStateChanged(SimpleBluetoothDevice device, int bondState, int reason);

    void onPairingCanceled(SimpleBluetoothDevice device);

    void onPairingRequest(SimpleBluetoothDevice device, int pairingVariant, int pairingKey);
}
