/*
 * Keeps an in-memory list of Wi-Fi networks, rebuilt from saved configurations when Wi-Fi turns
 * on, merged with each scan and updated with the live connection. WifiStateReceiver feeds it
 * broadcasts once setListener registers it with a non-null listener; tearDown unregisters it.
 * Connection updates and forget move their entry to index 0, which getConnectedNetwork reads.
 * Compound list changes run under a lock on the list, while readers take copies. connect,
 * enableNetwork, disableNetwork and forgetNetwork forward requests to WifiManager.
 */
package com.taldevo.utils.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WifiNetworkCacheManager {
    private static final String TAG = "WifiNetworkCacheManager";
    /**
     * Copy-on-write, so loops over it see a snapshot; clear-then-add sequences lock on it so they
     * do not interleave with each other.
     */
    private List<WifiNetwork> networks = new CopyOnWriteArrayList<>();

    private Context context;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private IntentFilter intentFilter;
    WifiAdapterListener listener;

    /**
     * Shared listeners that only log the results of connect, disable and forget requests.
     */
    WifiManager.ActionListener connectListener = new ConnectActionListener(this);
    WifiManager.ActionListener disableListener = new DisableActionListener(this);
    WifiManager.ActionListener forgetListener = new ForgetActionListener(this);

    BroadcastReceiver stateReceiver = new WifiStateReceiver(this);

    private Comparator<? super WifiNetwork> comparator = new NetworkComparator(this);

    /**
     * @param context Application context
     */
    public WifiNetworkCacheManager(Context context) {
        Log.d(TAG, "ctr");
        this.context = context;

        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Covers the five actions WifiStateReceiver handles; it is registered only in setListener.
        intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

        // The listener is still null, so this only loads saved networks when Wi-Fi is already
        // enabled, without any callback.
        onWifiStateChanged();
    }

    /**
     * Setup communication between wifi adapter and its listener. must be called after
     * constructor has returned.
     *
     * @param listener
     */
    public void setListener(WifiAdapterListener listener) {
        Log.d(TAG, "init");

        this.listener = listener;

        if (listener != null) {
            context.registerReceiver(stateReceiver, intentFilter);
        }
    }

    /**
     * Removes the listener.
     */
    public void tearDown() {
        Log.d(TAG, "tearDown");
        // Unregisters only when a listener is set, since setListener registers the receiver only
        // then.
        if (listener != null) {
            listener = null;
            context.unregisterReceiver(stateReceiver);
        }
    }

    /**
     * Tries to start scanning for networks.
     */
    public boolean startScan() {
        Log.d(TAG, "startScan");
        return wifiManager.startScan();
    }

    /**
     * @return A copy of the internal networks list.
     */
    public List<WifiNetwork> getNetworks() {
        // A copy, so callers may sort or change it without touching the cache.
        return new ArrayList<>(networks);
    }

    /**
     * Gets the connected network.
     *
     * @return The network in case the adapter is in connecting/connected state, otherwise null.
     */
    public WifiNetwork getConnectedNetwork() {
        List<WifiNetwork> networks = getNetworks();
        if (networks.size() > 0) {
            // Only index 0 is checked, so this relies on updateCurrentNetwork having moved the
            // live connection there; states other than CONNECTING or CONNECTED give null.
            WifiNetwork network = networks.get(0);
            if (network.getState() == NetworkInfo.State.CONNECTING || network.getState() == NetworkInfo.State.CONNECTED) {
                return network;
            }
        }
        return null;
    }

    /**
     * Finds the network with the given ssid.
     *
     * @param ssid The network's ssid.
     * @return The network or null if it was not found.
     */
    public WifiNetwork findNetwork(String ssid) {
        for (WifiNetwork wifiNetwork : getNetworks()) {
            if (wifiNetwork.getSsid().equals(ssid)) {
                return wifiNetwork;
            }
        }
        return null;
    }

    /*********************** Broadcast handlers ***********************/

    final void onWifiStateChanged() {
        int state = wifiManager.getWifiState();
        Log.d(TAG, "wifiStateChanged " + state);

        // ENABLED reloads saved networks and DISABLED empties the list; states such as ENABLING
        // leave it as is, and the listener hears true only for ENABLED.
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            //Wifi is on
            Log.d(TAG, "wifiStateChanged: calling addAllSavedWifiNetworks");
            addAllSavedNetworks();
        } else if (state == WifiManager.WIFI_STATE_DISABLED) {
            //Wifi is off, clear the networks
            synchronized (networks) {
                networks.clear();
            }
        }

        if (listener != null) {
            listener.onDiscoveryChanged(state == WifiManager.WIFI_STATE_ENABLED);
        }
    }

    final void onScanResultsAvailable() {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            // Scan results will hold in-range items but also the connected ones
            // so we must know if any network found in the list is found also in scan results
            List<WifiNetwork> networks = new ArrayList<>();
            // Every cached entry is copied as out of range; only SSIDs seen in this scan get
            // inRange back.
            for (WifiNetwork wifiNetwork : this.networks) {
                networks.add(new WifiNetworkBuilder(wifiNetwork)
                                     .setInRange(false)
                                     .build());
            }

            for (ScanResult scanResult : scanResults) {
                WifiNetwork candidate = new WifiNetworkBuilder()
                        .fromScanResult(scanResult)
                        .build();

                // indexOf matches by SSID, so a cached network is merged: it keeps its saved id,
                // keys and state, takes the new scan fields, and its old entry is removed before
                // reinsertion.
                int index = networks.indexOf(candidate);
                if (index >= 0) {
                    // Keep previous connection info about this network
                    WifiNetwork oldNetwork = networks.get(index);
                    candidate = new WifiNetworkBuilder(oldNetwork)
                            .fromScanResult(scanResult)
                            .build();
                    networks.remove(index);
                }

                // Front insertion puts scanned networks first, in reverse scan order: cached [A,
                // B] with scan [B, C] gives [B, A] and then [C, B, A]. Results sharing an SSID
                // collapse into one entry, the last one winning.
                networks.add(0, candidate); // Scanned networks are placed first
            }

            synchronized (this.networks) {
                this.networks.clear();
                this.networks.addAll(networks);
            }
            // This moves the live connection back to index 0 and notifies the listener itself, so
            // with a valid connection onDeviceChanged fires twice, and otherwise once with null.
            WifiNetwork currentNetwork = updateCurrentNetwork(WifiNetwork.NO_CONNECTION_ERROR);

            Log.d(TAG, "onScanResult: updated networks to " + toDescriptionString(getNetworks()));

            if (listener != null) {
                listener.onDeviceChanged(currentNetwork);
            }
        }
    }

    /**
     * Replaces the whole list with saved configurations, dropping scan data such as range and
     * signal; a null from getConfiguredNetworks leaves it empty.
     */
    public void addAllSavedNetworks() {
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        synchronized (networks) {
            networks.clear();
            if (wifiConfigurations != null) {
                for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
                    networks.add(new WifiNetworkBuilder().fromWifiConfiguration(wifiConfiguration).build());
                }
            }
            Log.d(TAG, "addAllSavedWifiNetworks: updated networks to " + toDescriptionString(getNetworks()));
        }
    }

    /**
     * A supplicantNetworkError of 0 or more is a supplicant error code and NO_CONNECTION_ERROR
     * means none. Returns the updated current network, or null when Wi-Fi is off, connection or
     * network info is null, or the SSID is unknown or empty.
     */
    public WifiNetwork updateCurrentNetwork(int supplicantNetworkError) {
        WifiNetwork currentNetwork = null;
        // do-while(false) lets each failed check break straight to the return with a null result.
        do {
            if (!wifiManager.isWifiEnabled()) {
                Log.d(TAG, "wifi is disabled, will not update networks");
                break;
            }

            WifiInfo wifiConnectionInfo = wifiManager.getConnectionInfo();
            if (wifiConnectionInfo == null) {
                Log.d(TAG, "connection info is null, will not update networks");
                break;
            }

            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo == null) {
                Log.d(TAG, "network info is null, will not update networks");
                break;
            }

            String connectionSsid = WifiInfo.removeDoubleQuotes(wifiConnectionInfo.getSSID());
            Log.d(TAG, "onCurrentNetworkStatusChange, state=" + wifiNetworkInfo.getState() + ", current ssid=" + connectionSsid);

            if (supplicantNetworkError >= 0 && connectionSsid.isEmpty()) {
                // On a supplicant error with an empty connection ssid,
                // use the last network updated in this class
                synchronized (networks) {
                    if (networks.size() > 0) {
                        connectionSsid = networks.get(0).getSsid();
                        Log.d(TAG, "Got supplicant error with an empty ssid. Setting ssid to last changed network " + connectionSsid);
                    }
                }
            }

            if (connectionSsid.equals(WifiManager.UNKNOWN_SSID) || connectionSsid.isEmpty()) {
                Log.w(TAG, "Connection SSID is invalid, will not update networks");
                break;
            }

            //Update the state of current network
            int connectionNetworkId = WifiNetwork.UNKNOWN_NETWORK_ID;
            // A negative id from WifiInfo keeps the cached entry's id, so -1 with a cached id of 3
            // leaves 3.
            if (wifiConnectionInfo.getNetworkId() >= 0) {
                connectionNetworkId = wifiConnectionInfo.getNetworkId();
            }
            // An SSID not in the cache gets a new entry with only SSID and BSSID set, so it is out
            // of range.
            WifiNetwork existingNetwork = findNetwork(connectionSsid);
            if (existingNetwork == null) {
                existingNetwork = new WifiNetworkBuilder()
                        .setSsid(connectionSsid)
                        .setBssid(wifiConnectionInfo.getBSSID())
                        .build();
            }
            WifiNetworkBuilder networkBuilder = new WifiNetworkBuilder(existingNetwork)
                .setState(wifiNetworkInfo.getState())
                .setNetworkId(connectionNetworkId < 0 ? existingNetwork.getNetworkId() : connectionNetworkId)
                .setSignalLevel(WifiManager.calculateSignalLevel(wifiConnectionInfo.getRssi(), WifiNetwork.UNKNOWN_SIGNAL_LEVEL_COUNT));

            if (supplicantNetworkError >= 0) {
                networkBuilder.setConnectionError(supplicantNetworkError);
            }
            // CONNECTED overrides any supplicant error, so a successful connection ends with
            // NO_CONNECTION_ERROR.
            if (wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                networkBuilder.setConnectionError(WifiNetwork.NO_CONNECTION_ERROR);
            }
            currentNetwork = networkBuilder.build();

            synchronized (networks) {
                // remove matches by SSID, so the old entry is replaced and the updated one becomes
                // index 0.
                networks.remove(existingNetwork);
                networks.add(0, currentNetwork);
            }

            if (listener != null) {
                listener.onDeviceChanged(currentNetwork);
            }
        } while (false);

        return currentNetwork;
    }

    /**
     * Updates the connection with the given network.
     * @param network
     * @param password
     */
    public void connect(WifiNetwork network, String password) {
        // A network with UNKNOWN_NETWORK_ID, or any call with a password, connects through a new
        // WifiConfiguration from toWifiConfiguration; otherwise the saved id is used, except -1,
        // which the id field treats as an error id.
        if (network.getNetworkId() == WifiNetwork.UNKNOWN_NETWORK_ID || password != null) {
            WifiConfiguration wifiConfig = network.toWifiConfiguration(password);
            wifiManager.connect(wifiConfig, connectListener);
        } else if (network.getNetworkId() != WifiNetwork.NO_CONNECTION_ERROR) {
            wifiManager.connect(network.getNetworkId(), connectListener);
        } else {
            Log.e(TAG, "Cannot connect to network with error id, ssid=" + network.getSsid());
        }
    }

    public void enableNetwork(WifiNetwork network) {
        if (network.getNetworkId() >= 0) {
            // Negative ids have no saved configuration and are skipped; false enables the network
            // without trying to connect to it.
            wifiManager.enableNetwork(network.getNetworkId(), false);
        }
    }

    public void disableNetwork(WifiNetwork network) {
        // Only networks with non-negative ids are sent, and the result is only logged by
        // disableListener.
        if (network.getNetworkId() >= 0) {
            wifiManager.disable(network.getNetworkId(), disableListener);
        }
    }

    public void forgetNetwork(WifiNetwork network) {
        if (network.getNetworkId() >= 0) {
            wifiManager.forget(network.getNetworkId(), forgetListener);
        }
        // The cache is reset at once, whatever the forget request later reports; only a cached
        // SSID is replaced, moving to index 0 as an unsaved, disconnected network.
        WifiNetwork newNetwork = new WifiNetworkBuilder(network)
                .setNetworkId(WifiNetwork.UNKNOWN_NETWORK_ID)
                .setState(NetworkInfo.State.DISCONNECTED)
                .setConnectionError(WifiNetwork.NO_CONNECTION_ERROR)
                .build();
        synchronized (networks) {
            if (networks.contains(network)) {
                networks.remove(network);
                networks.add(0, newNetwork);
            }
        }

    }

    /**
     * @param networks The networks intended to be described
     * @return String description of the list of networks
     */
    public String toDescriptionString(List<WifiNetwork> networks) {

        StringBuilder sbAvailable = new StringBuilder();
        StringBuilder sbNonAvailable = new StringBuilder();

        // Sorts the given list in place by SSID; callers in this class pass copies from
        // getNetworks, so the cache order is unchanged.
        Collections.sort(networks, comparator);

        for (int i = 0; i < networks.size(); i++) {
            if (networks.get(i).isInRange()) {
                sbAvailable.append(networks.get(i).getSsid() + ", ");
            } else {
                sbNonAvailable.append(networks.get(i).getSsid() + ", ");
            }
        }

        // Removes the comma of the final separator, so "A, B, " becomes "A, B ", and leaves an
        // empty builder as is.
        int index = sbAvailable.lastIndexOf(", ");
        if (index >= 0) {
            sbAvailable.replace(index, index + 1, "");
        }
        index = sbNonAvailable.lastIndexOf(", ");
        if (index >= 0) {
            sbNonAvailable.replace(index, index + 1, "");
        }

        return "Networks:\nAvailable: " + sbAvailable + "\nNon available: " + sbNonAvailable;
    }
}
