package com.taldevo.bluetooth;

/**
 * Callback interface for Bluetooth devices pairing.
 */
public interface PairingListener {

    /**
     * Invoked when remote device requests pairing passkey.
     *
     * @param address remote device address.
     * @param passkey instructs what's the expected passkey to be entered in local device.
     */
    void onPasskeyRequested(String address, int passkey);

    /**
     * Invoked every time bluetooth device pairs/unpairs.
     *
     * @param address bluetooth device address.
     * @param paired  true when paired, and false when unpaired.
     */
    void onPairingStateChanged(String address, boolean paired);
}
