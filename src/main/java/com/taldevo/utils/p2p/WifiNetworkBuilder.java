/*
 * Builds WifiNetwork values by copying an existing network or starting from defaults, then
 * layering data from a saved WifiConfiguration, a ScanResult or single setters, each returning the
 * builder for chaining. The cache manager uses it to derive a changed copy rather than edit a
 * cached entry. build returns a fresh copy, so later setter calls on the same builder do not reach
 * networks already built.
 */
package com.taldevo.utils.p2p;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.BitSet;

public class WifiNetworkBuilder
{

    /**
     * The network under construction; it is never handed out directly, only copied by build.
     */
    private WifiNetwork network = new WifiNetwork();

    public WifiNetworkBuilder()
    {
    }

    /**
     * Copies every field; the allowedKeyManagement BitSet and keys array are shared with the
     * source, not cloned, so changing them in place affects both.
     */
    public WifiNetworkBuilder(WifiNetwork network)
    {
        this.network.networkId = network.networkId;
        this.network.enabled = network.enabled;
        this.network.ssid = network.ssid;
        this.network.bssid = network.bssid;
        this.network.signalLevel = network.signalLevel;
        this.network.inRange = network.inRange;
        this.network.capabilities = network.capabilities;
        this.network.allowedKeyManagement = network.allowedKeyManagement;
        this.network.keys = network.keys;
        this.network.state = network.state;
        this.network.connectionError = network.connectionError;
    }

    public WifiNetwork build()
    {
        return new WifiNetworkBuilder(this.network).network;
    }

    public WifiNetworkBuilder fromWifiConfiguration(WifiConfiguration configuration)
    {
        if (configuration != null) {
            setSsid(configuration.SSID);
            setNetworkId(configuration.networkId);
            // Any status other than DISABLED, such as CURRENT or ENABLED, counts as enabled.
            setEnabled(configuration.status != WifiConfiguration.Status.DISABLED ? true : false);
            setAllowedKeyManagement(configuration.allowedKeyManagement);
            setKeys(configuration.wepKeys);
            // Only an authentication failure (the old disableReason 4) sets a connection error,
            // and other reasons leave it unchanged. A null configuration leaves the builder as is.
            int disableReason = configuration.getNetworkSelectionStatus().getNetworkSelectionDisableReason();
            // Either an authentication failure or a wrong password marks the network with
            // WifiManager.ERROR_AUTHENTICATING.
            if (disableReason == WifiConfiguration.NetworkSelectionStatus.DISABLED_AUTHENTICATION_FAILURE
                    || disableReason == WifiConfiguration.NetworkSelectionStatus.DISABLED_BY_WRONG_PASSWORD) {
                setConnectionError(WifiManager.ERROR_AUTHENTICATING);
            }
        }
        return this;
    }

    /**
     * Fills only scan-side fields and marks the network in range; id, enabled flag, keys, state
     * and connection error keep their current values, which lets the cache manager merge a scan
     * into a copied saved entry.
     */
    public WifiNetworkBuilder fromScanResult(ScanResult scanResult)
    {
        if (scanResult != null) {
            setSsid(scanResult.SSID);
            setBssid(scanResult.BSSID);
            setInRange(true);
            // With four levels, the RSSI in level maps to a bucket from 0 to 3.
            setSignalLevel(WifiManager.calculateSignalLevel(scanResult.level, WifiNetwork.UNKNOWN_SIGNAL_LEVEL_COUNT));
            setCapabilities(scanResult.capabilities);
        }
        return this;
    }

    public WifiNetworkBuilder setNetworkId(int networkId)
    {
        this.network.networkId = networkId;
        return this;
    }

    public WifiNetworkBuilder setEnabled(boolean enabled)
    {
        this.network.enabled = enabled;
        return this;
    }

    public WifiNetworkBuilder setSsid(String ssid)
    {
        // Saved configurations quote their SSID, so "\"Home\"" is stored as Home and can match the
        // unquoted SSID of a scan result.
        this.network.ssid = WifiInfo.removeDoubleQuotes(ssid);
        return this;
    }

    public WifiNetworkBuilder setBssid(String bssid)
    {
        this.network.bssid = bssid;
        return this;
    }

    public WifiNetworkBuilder setState(NetworkInfo.State state)
    {
        this.network.state = state;
        return this;
    }

    public WifiNetworkBuilder setInRange(boolean inRange)
    {
        this.network.inRange = inRange;
        return this;
    }

    public WifiNetworkBuilder setSignalLevel(int signalLevel)
    {
        this.network.signalLevel = signalLevel;
        return this;
    }

    public WifiNetworkBuilder setCapabilities(String capabilities)
    {
        this.network.capabilities = capabilities;
        return this;
    }

    public WifiNetworkBuilder setConnectionError(int connectionError)
    {
        this.network.connectionError = connectionError;
        return this;
    }

    public WifiNetworkBuilder setAllowedKeyManagement(BitSet allowedKeyManagement)
    {
        this.network.allowedKeyManagement = allowedKeyManagement;
        return this;
    }

    public WifiNetworkBuilder setKeys(String[] keys)
    {
        this.network.keys = keys;
        return this;
    }
}
