package com.taldevo.utils.p2p;

/**
 * Declares callbacks for discovery being turned on or off and for a device changing or being
 * removed.
 */
public interface WifiAdapterListener {
    void onDiscoveryChanged(boolean enabled);
    void onDeviceChanged(WifiNetwork device);
    void onDeviceRemoved(WifiNetwork device);
}
