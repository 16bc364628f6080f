package com.taldevo.connectivity.api;

import com.taldevo.utils.PeerId;

import java.util.List;

/**
 * Peer connectivity manager interface
 */
public interface PeerConnectivityManager {

    /**
     * Scanning, advertising and discoverable state are each exposed as a getter and setter pair.
     */
    boolean isScanning();
    void setScanning(boolean value);
    boolean isAdvertising();
    void setAdvertising(boolean value);

    /**
     * Looks for peers
     * @return Returns list of peers connectivity information
     */
    List<PeerConnectivityInfo> findPeers(String filter);

    /**
     * Looks for a peer
     * @return Returns peers connectivity information
     */
    PeerConnectivityInfo findPeer(String guid);

    /**
     * Returns list of peer connectivity info in the cache
     * @return list of peer connectivity info entries in the cache
     */
    List<PeerConnectivityInfo> getPeers();

    void clearPeers();

    void addPeer(PeerConnectivityInfo peerInfo);
    void updatePeer(PeerConnectivityInfo prev);
    void removePeer(PeerId peerConnInfo);
    /**
     * Takes a guid string, while removePeer takes a PeerId.
     */
    void forgetPeer(String guid);
    boolean isDiscoverable();
    void setDiscoverable(boolean value);

    /**
     * This starts the session of connection to local connection service instance
     * @param localClientId Unique user ID based on phone ID
     * @param connectOnNotification Boolean indicating auto-joining when session is listening
     * @param connectLoginName Login name of client
     * @param authenticationToken Secret group key
     * @param localClientDisplayName Local friendly name of client
     * @param peerSessionId Device ID associated with connection instance
     * @param bluetoothMacAddress Bluetooth MAC address of local device
     * @param extraInfo Additional client information
     * @param platformType Type of platform
     * @param platformVersion Version of platform
     * @param connectionSourceName Originating connection service
     */
    void startSession(String localClientId, boolean connectOnNotification, String connectLoginName, String authenticationToken, String localClientDisplayName, String peerSessionId, String bluetoothMacAddress, String extraInfo, PlatformType platformType, String platformVersion, String connectionSourceName, ConnectionTechnology technology, String serverUrl, boolean enableTrustCheck, boolean wcfServer);
    boolean isConnected();
    void disconnect();

    ReconnectPolicy getEventListener();
    void addEventListener(ReconnectPolicy policy);
    void setTetheringEnabled(boolean enabled);

    String getLocalGuid();
    String getLocalName();
}
