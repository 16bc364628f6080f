/*
 * Replaces WifiP2pManager's methods for Robolectric tests that use this shadow. Discovery succeeds
 * at once and broadcasts that it started and that peers changed, and requestPeers then answers
 * with a single sink device. The setters record their argument in static fields that tests read
 * afterwards. Every listener is called synchronously on the calling thread.
 */
package com.taldevo.utils.p2p;

import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.net.wifi.p2p.WifiP2pWfdInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

/**
 * The Wi-Fi P2P radio for the tests: Robolectric's shadow throws on these calls. Discovery finds
 * one Miracast primary sink.
 */
@Implements(WifiP2pManager.class)
public class ShadowP2pRadio extends ShadowWifiP2pManager {
    static final String SINK_ADDRESS = "02:11:22:33:44:55";
    /**
     * These hold the last values passed to the setters below; wfdInfo and deviceName stay null
     * until set.
     */
    static WifiP2pWfdInfo wfdInfo;
    static String deviceName;
    /**
     * -1 means setMiracastMode has not been called yet, since it stores any mode it is given.
     */
    static int miracastMode = -1;

    /**
     * Builds a new device on each call, so no caller can change a device another caller holds.
     */
    static WifiP2pDevice sink() {
        WifiP2pDevice device = new WifiP2pDevice(SINK_ADDRESS);
        device.deviceName = "Monitor";
        device.wfdInfo = new WifiP2pWfdInfo(0x1011, 7236, 50);
        return device;
    }

    /**
     * Broadcast through the application context, so receivers registered on the application get
     * the new discovery state.
     */
    private static void discoveryChanged(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, state));
    }

    @Implementation
    protected void discoverPeers(Channel channel, ActionListener listener) {
        // onSuccess runs before the broadcasts are sent, so the caller's success handling comes
        // first.
        listener.onSuccess();
        discoveryChanged(WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED);
        // The peers-changed broadcast carries no list, so a receiver has to call requestPeers to
        // see the sink.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
    }

    @Implementation
    protected void stopPeerDiscovery(Channel channel, ActionListener listener) {
        listener.onSuccess();
        discoveryChanged(WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED);
    }

    @Implementation
    protected void requestPeers(Channel channel, WifiP2pManager.PeerListListener listener) {
        // update adds the device to the list, keyed by its address.
        WifiP2pDeviceList peers = new WifiP2pDeviceList();
        peers.update(sink());
        listener.onPeersAvailable(peers);
    }

    @Implementation
    protected void setWFDInfo(Channel channel, WifiP2pWfdInfo info, ActionListener listener) {
        // Stored in a static field, so a test can read it without holding the shadow instance.
        wfdInfo = info;
        listener.onSuccess();
    }

    @Implementation
    protected void setDeviceName(Channel channel, String name, ActionListener listener) {
        deviceName = name;
        listener.onSuccess();
    }

    @Implementation
    protected void setMiracastMode(int mode) {
        // The mode is only stored, because this method takes no listener to call.
        miracastMode = mode;
    }
}
