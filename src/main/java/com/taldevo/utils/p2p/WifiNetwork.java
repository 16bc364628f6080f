/*
 * Holds one Wi-Fi network as the cache manager sees it, combining saved-configuration fields, scan
 * fields and live connection state. Its package-private fields are written by WifiNetworkBuilder,
 * and the cache manager swaps in new instances rather than editing cached ones. Equality and
 * hashing use the SSID alone, so list lookups match a scan result to its saved entry.
 * toWifiConfiguration turns an entry and a password into a WifiConfiguration for connecting.
 */
package com.taldevo.utils.p2p;

import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;

import java.util.Arrays;
import java.util.BitSet;

public class WifiNetwork
{
    /**
     * Bucket count passed to WifiManager.calculateSignalLevel, so signal levels run from 0 to 3.
     */
    public static final int UNKNOWN_SIGNAL_LEVEL_COUNT = 4;
    /**
     * Id for a network with no saved configuration; connect builds a new WifiConfiguration for it.
     */
    public static final int UNKNOWN_NETWORK_ID = -2;
    /**
     * Default connectionError meaning none; callers also pass it to updateCurrentNetwork to mean
     * no supplicant error.
     */
    public static final int NO_CONNECTION_ERROR = -1;

    /**
     * The current network id. Negative value, except {@link #UNKNOWN_NETWORK_ID}, indicates a connection error id.
     */
    int networkId = UNKNOWN_NETWORK_ID;
    String ssid = "";
    String bssid = "";
    NetworkInfo.State state = NetworkInfo.State.DISCONNECTED;
    int signalLevel = 0;
    boolean inRange = false;
    String capabilities = "";
    BitSet allowedKeyManagement = new BitSet();
    /**
     * One slot, so getSecurityType can read keys[0]; the null default means no WEP key.
     */
    String keys[] = new String[1];
    boolean enabled = false;
    int connectionError = NO_CONNECTION_ERROR;

    public int getNetworkId()
    {
        return networkId;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getSsid()
    {
        return ssid;
    }

    public String getBssid()
    {
        return bssid;
    }

    public NetworkInfo.State getState()
    {
        return state;
    }

    public int getSignalLevel()
    {
        return signalLevel;
    }

    public boolean isInRange()
    {
        return inRange;
    }

    public String getCapabilities()
    {
        return capabilities;
    }

    public BitSet getAllowedKeyManagement()
    {
        return allowedKeyManagement;
    }

    public String[] getKeys()
    {
        return keys;
    }

    public int getConnectionError()
    {
        return connectionError;
    }

    private static String quote(String s)
    {
        return "\"" + s + "\"";
    }

    /**
     * A non-empty capabilities string, as scan results give, decides first, tested for WEP, then
     * PSK, then EAP; saved entries fall back to key-management bits and then to whether a first
     * WEP key exists. For example "[WPA2-PSK-CCMP][ESS]" gives SECURITY_PSK and "[ESS]" gives
     * SECURITY_NONE.
     */
    private SecurityType getSecurityType()
    {
        if (!getCapabilities().equalsIgnoreCase("")) {
            if (getCapabilities().contains("WEP")) {
                return SecurityType.SECURITY_WEP;
            }
            else if (getCapabilities().contains("PSK")) {
                return SecurityType.SECURITY_PSK;
            }
            else if (getCapabilities().contains("EAP")) {
                return SecurityType.SECURITY_EAP;
            }
            else {
                return SecurityType.SECURITY_NONE;
            }
        }
        else {
            if (getAllowedKeyManagement().get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return SecurityType.SECURITY_PSK;
            }
            else if (getAllowedKeyManagement().get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || getAllowedKeyManagement().get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return SecurityType.SECURITY_EAP;
            }
            else
                return getKeys()[0] != null ? SecurityType.SECURITY_WEP : SecurityType.SECURITY_NONE;
        }
    }

    /**
     * For PSK networks the password must not be null, since matches is called on it; an EAP
     * network gets only its quoted SSID.
     */
    public WifiConfiguration toWifiConfiguration(String password) {
        WifiConfiguration config = new WifiConfiguration();

        config.SSID = quote(getSsid());

        if (getSecurityType() == SecurityType.SECURITY_NONE) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        else if (getSecurityType() == SecurityType.SECURITY_PSK) {
            // A 64-digit hex string is stored unquoted as a raw key; anything else is quoted as a
            // passphrase, so secret becomes "secret".
            if (password.matches("[0-9A-Fa-f]{64}")) {
                config.preSharedKey = password;
            }
            else {
                config.preSharedKey = "\"" + password + "\"";
            }
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        else if (getSecurityType() == SecurityType.SECURITY_WEP) {
            // Only key slot 0 is filled and used for sending, with NONE key management and the
            // WEP40 group cipher.
            config.wepKeys[0] = quote(password);
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        }

        return config;
    }

    /**
     * SSIDs must match exactly while BSSID, id and state are ignored, which lets indexOf, contains
     * and remove in the cache manager find an entry by SSID.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof WifiNetwork)
        {
            WifiNetwork network = (WifiNetwork) o;
            if (this.getSsid().equals(network.getSsid()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return ssid.hashCode();
    }

    @Override
    public String toString()
    {
        return "WifiNetwork{" +
               "mNetworkId=" + networkId +
               ", mEnabled=" + enabled +
               ", mSSID='" + ssid + '\'' +
               ", mBSSID='" + bssid + '\'' +
               ", mState=" + state +
               ", mSignal=" + signalLevel +
               ", mInRange=" + inRange +
               ", mCapabilities='" + capabilities + '\'' +
               ", mAllowedKeyManagement=" + allowedKeyManagement +
               ", mKeys=" + Arrays.toString(keys) +
               ", mConnectionError=" + connectionError +
               '}';
    }
}
