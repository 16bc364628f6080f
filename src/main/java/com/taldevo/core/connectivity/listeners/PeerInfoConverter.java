/*
 * Builds a PeerInfo for a Wi-Fi P2P device. It needs both the local P2P address and the device's
 * remote IP, and returns null if either is missing. The RTSP port comes from the device's WFD
 * info, with a default used when it reports 0. The extras bundle carries the connection info, the
 * port, a not-Taldevo-peer flag and exactly one of the sink or source flags. The public helpers
 * build the PeerConnInfo and the Miracast PeerId.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Bundle;
import android.util.Log;

import com.google.common.net.InetAddresses;
import com.taldevo.connectivity.api.ConnectionTechnology;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.connectivity.ConnectivityApi;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.utils.PeerId;
import com.taldevo.utils.p2p.IpAddressUtils;
import com.taldevo.utils.p2p.WfdInfoAdapter;
import com.taldevo.utils.p2p.WifiP2pAdapter;

import java.net.InetAddress;

/**
 * Convert peer info
 */
public class PeerInfoConverter {

    /**
     * Create PeerInfo from p2p device
     * @param message log tag
     * @param device p2p device
     * @param adapter p2p adapter
     * @return PeerInfo or null
     */
    public static PeerInfo toPeerInfo(String message, WifiP2pDevice device, WifiP2pAdapter adapter) {
        // The message parameter serves only as the log tag throughout.
        InetAddress localAddress = IpAddressUtils.getP2pAddress();

        if (localAddress == null) {
            Log.e(message, "convertP2pDeviceToPeerInfo(): local IP is null!!!");
                return null;
        }

        Log.d(message, "convertP2pDeviceToPeerInfo(): local ip=" + localAddress);

        String remoteIp = WifiP2pAdapter.getRemoteIpAddress(device);
        if (remoteIp == null) {
            Log.e(message, "convertP2pDeviceToPeerInfo(): remote IP is null!!!");
            return null;
        }
        Log.d(message, "convertP2pDeviceToPeerInfo(): remote ip=" + remoteIp);

        int port = WfdInfoAdapter.getControlPort(device);
        Log.d(message, "convertP2pDeviceToPeerInfo(): rtsp source port=" + port);
        // A control port of 0 is treated as absent. For example, a device reporting 0 ends up with
        // MiracastPorts.getDefaultRtspPort().
        if(port == 0){
            port = MiracastPorts.getDefaultRtspPort();
        }
        Log.d(message, String.format("convertP2pDeviceToPeerInfo(): client name: '%s', IP: '%s', MAC: '%s', rtsp port: '%s'", device.deviceName, remoteIp, device.deviceAddress, port));

        // The connection state is always recorded as CONNECTED here.
        PeerConnInfo connectionInfo = createPeerConnInfo(device.deviceName, remoteIp, localAddress,
                NetworkInfo.State.CONNECTED);

        // The peer id is keyed by the device's MAC-style deviceAddress paired with the MIRACAST
        // technology string.
        PeerId peerId = createPeerId(device.deviceAddress);
        Bundle extras = new Bundle();
        PeerInfo.putParcelable(extras, connectionInfo);
        extras.putInt(ConnectivityApi.EXTRA_RTSP_PORT, port);
        // Peers built here are always marked as not Taldevo peers.
        extras.putBoolean(ConnectivityApi.EXTRA_IS_TALDEVO_PEER, false);

        // A device with a primary sink available is marked as sink. Any other device is marked as
        // source, so the bundle never holds both flags.
        if(WfdInfoAdapter.isPrimarySinkAvailable(device,false)){
            extras.putBoolean(ConnectivityApi.EXTRA_IS_SINK, true);
        }
        else{
            extras.putBoolean(ConnectivityApi.EXTRA_IS_SOURCE, true);
        }
        return new PeerInfo(peerId, extras);
    }

    /**
     * This public overload leaves the local address null.
     */
    public static PeerConnInfo createPeerConnInfo(String name, String ip, NetworkInfo.State state) {
        return createPeerConnInfo(name, ip, null, state);
    }

    private static PeerConnInfo createPeerConnInfo(String name, String ip,
            InetAddress localAddress, NetworkInfo.State state) {
        // InetAddresses.forString parses only an IP literal, with no DNS lookup. It throws
        // IllegalArgumentException for any other text, while a null ip yields a null remote
        // address.
        InetAddress remoteAddress = ip != null ? InetAddresses.forString(ip) : null;
        return new PeerConnInfo(remoteAddress, localAddress, PeerConnInfo.TYPE_MIRACAST,
                name, state);

    }

    public static PeerId createPeerId(String address) {
        return new PeerId(address, ConnectionTechnology.MIRACAST.toString());
    }
}
