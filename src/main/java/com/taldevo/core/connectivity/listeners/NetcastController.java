/*
 * Runs the netcast discovery protocol for the listener state machine. Incoming discovery traffic
 * reaches the machine through ControllerListener, and the machine calls back here to answer source
 * messages with a sink publish over UDP and to build a connection from an invite. The controller
 * also broadcasts new connections and builds a service name from the app version plus any AP proxy
 * credentials. init must run before any other call, since it sets the context, sender and
 * discovery listener that the other methods use.
 */
package com.taldevo.core.connectivity.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;

import com.taldevo.connectivity.api.ConnectionTechnology;
import com.taldevo.connectivity.api.discovery.DiscoveryCallback;
import com.taldevo.connectivity.api.discovery.IncomingListener;
import com.taldevo.connectivity.api.discovery.MessageFactory;
import com.taldevo.core.connectivity.adapters.AdapterConstants;
import com.taldevo.core.connectivity.approxy.ApProxyState;
import com.taldevo.utils.StateMachine;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class NetcastController implements ListenerController {
    private static final String TAG = "NetcastListenerController";
    /**
     * Created in init and cleared in tearDown; startProtocol and stopProtocol use it without a
     * null check.
     */
    private IncomingListener discovery;
    /**
     * Created in init and cleared in tearDown; its socket opens in startProtocol and closes in
     * stopProtocol.
     */
    private UdpSender sender;
    /**
     * When set, used for the publish address and for the credential suffix of the service name.
     */
    private ApProxyState apProxyState;
    final StateMachine stateMachine;

    /**
     * Maps a device_id to the numeric device_type from its last publish message; createConnection
     * reads it to pick the connection class, and an entry with an unparsable type is never stored.
     */
    private Map<String, Integer> deviceTypes = new HashMap<>();

    private Context context;
    private String deviceName;
    /**
     * Read from the WiFi connection info on each startProtocol, and used as the publish address
     * when no AP proxy address applies.
     */
    private String macAddress;
    /**
     * Rebuilt in init and in setApProxyState, so a change in the app version is only seen on those
     * calls.
     */
    private String serviceName;
    /**
     * Fixed at construction; when true, an AP proxy device address wins over the WiFi MAC address
     * in publish replies.
     */
    private final boolean useApAddress;

    private DiscoveryCallback listener = new ControllerListener(this);

    public NetcastController(StateMachine stateMachine, String deviceName, boolean useApAddress) {
        this.stateMachine = stateMachine;
        this.deviceName = deviceName;
        this.useApAddress = useApAddress;
    }

    @Override // com.taldevo.core.connectivity.listeners.ListenerController
    public void init(Context context) {
        Log.d(TAG, "init");
        this.context = context;
        this.sender = new UdpSender(this);
        this.discovery = new IncomingListener(TAG, this.listener);
        // buildServiceName needs the context, so it must come after the context is stored.
        this.serviceName = buildServiceName();
    }

    @Override
    public void tearDown() {
        Log.d(TAG, "tearDown");
        this.sender = null;
        this.discovery = null;
    }

    @Override
    public void setName(String newName) {
        Log.d(TAG, "Setting new name to: " + newName);
        this.deviceName = newName;
    }

    @Override
    public void setApProxyState(ApProxyState newState) {
        Log.d(TAG, "setApProxyState apProxyState=" + newState);
        this.apProxyState = newState;
        this.serviceName = buildServiceName();
    }

    @Override
    public void startProtocol(int port) {
        Log.d(TAG, "startProtocol");
        WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.macAddress = wifiManager.getConnectionInfo().getMacAddress();
        // The socket is opened before the discovery check so an open failure is folded into the
        // same report.
        boolean ok = this.sender.openSocket();
        // discovery.start is always called, even if the socket failed; either failure sends
        // message 6 to the machine, and nothing is undone here.
        if (!this.discovery.start(port) || !ok) {
            Log.e(TAG, "Failure to to start protocol");
            this.stateMachine.sendMessage(6);
        }
    }

    @Override
    public void stopProtocol() {
        Log.d(TAG, "stopProtocol");
        this.sender.closeSocket();
        this.discovery.stop();
    }

    @Override
    public void sendPublishResponse(Object peerObject) {
        Log.d(TAG, "sendPublishResponseMessage");
        PeerMessage publishMessage = (PeerMessage) peerObject;
        try {
            int counter = publishMessage.getMessage().getPayload().getInt("counter");
            int port = publishMessage.getMessage().getPayload().getInt("discovery_port");
            String deviceId = publishMessage.getMessage().getPayload().getString("device_id");
            String deviceType = publishMessage.getMessage().getPayload().getString("device_type");
            // The type is recorded only when both strings are non-empty; for example device_type
            // "256" for id "abc" stores 256, and later invites from "abc" see bit 0x100 set.
            if (!deviceType.isEmpty() && !deviceId.isEmpty()) {
                try {
                    this.deviceTypes.put(deviceId, Integer.parseInt(deviceType));
                } catch (NumberFormatException ex) {
                    Log.e(TAG, "incoming publish message device type parse error: ", ex);
                }
            }

            String deviceAddress;
            // The AP proxy address is used only when the flag is on and both the state and its
            // address are present; otherwise the WiFi MAC address read in startProtocol is used,
            // which is null if startProtocol has not run.
            if (useApAddress && apProxyState != null && apProxyState.deviceAddress != null) {
                deviceAddress = apProxyState.deviceAddress;
            } else {
                deviceAddress = this.macAddress;
            }

            // The reply goes to the sender's address at the discovery_port it named, echoing its
            // counter.
            sendPublish(this.sender, publishMessage.getAddress(), port, deviceAddress, this.deviceName, this.serviceName, counter);
        } catch (JSONException ex2) {
            Log.e(TAG, "incoming publish message parse error: ", ex2);
        }
    }

    @Override
    public void createConnection(Object peerObject) {
        Log.d(TAG, "createConnection");
        PeerMessage inviteMessage = (PeerMessage) peerObject;
        // A missing device_id or rtsp_port ends creation and sends message 6, so the machine hears
        // of the failure.
        try {
            String deviceId = inviteMessage.getMessage().getPayload().getString("device_id");

            int rtspPort = inviteMessage.getMessage().getPayload().getInt("rtsp_port");

            // The address string is the host literal taken from the sender's InetAddress.
            String address = inviteMessage.getAddressString();
            PeerConnection connection;

            // Devices whose reported type has bit 0x100 set get a plain PeerConnection
            boolean useNetcast = true;
            Integer deviceType = deviceTypes.get(deviceId);
            // A device with no recorded type takes the SourcePeerConnection path; for example type
            // 0x1A0 has bit 0x100 set, while 0x0A0 does not.
            if (deviceType != null && (deviceType & 0x100) == 0x100) {
                useNetcast = false;
            } else {
                useNetcast = true;
            }

            if (useNetcast) {
                connection = new SourcePeerConnection(ConnectionTechnology.NETCAST, address, deviceId, rtspPort);
            } else {
                connection = new PeerConnection(ConnectionTechnology.NETCAST, address, deviceId);
            }
            Log.d(TAG, "New connection created: " + connection);
            // The machine receives the new connection as message 17; the connection object itself
            // is built here.
            this.stateMachine.sendMessage(17, connection);
        } catch (JSONException ex) {
            Log.e(TAG, "incoming invite message parse error: ", ex);
            this.stateMachine.sendMessage(6);
        }
    }

    @Override
    public void broadcastConnection(PeerConnection connection) {
        Log.d(TAG, "broadcastConnection");
        // The connection travels as a parcelable inside a Bundle that is itself stored under the
        // same extra key.
        Intent intent = new Intent(AdapterConstants.ACTION_NEW_CONNECTION);
        Bundle extra = new Bundle();
        extra.putParcelable(AdapterConstants.EXTRA_CONNECTION, connection);
        intent.putExtra(AdapterConstants.EXTRA_CONNECTION, extra);
        // Sent for the current user and relies on the context from init.
        this.context.sendBroadcastAsUser(intent, UserHandle.CURRENT);
    }

    private String buildServiceName() {
        // Starts from the app version string and appends the SSID and password only when both are
        // set, giving version___ssid=S___pwd=P.
        String serviceName = MessageFactory.getAppVersion(TAG, this.context);
        if (apProxyState != null && apProxyState.ssid != null && apProxyState.password != null) {
            serviceName += "___ssid=" + apProxyState.ssid + "___pwd=" + apProxyState.password;
        }

        return serviceName;
    }

    /**
     * Static so the send can run on any UdpSender; it returns nothing, so a failed send is visible
     * only in the sender's log.
     */
    public static void sendPublish(UdpSender sender, InetAddress address, int port, String macAddress, String deviceName, String serviceName, int counter) {
        sender.sendMessage(
                MessageFactory.createSinkMessage(
                        TAG,
                        MessageFactory.createSinkParams(macAddress, deviceName, serviceName),
                        counter),
                address,
                port);
    }
}
