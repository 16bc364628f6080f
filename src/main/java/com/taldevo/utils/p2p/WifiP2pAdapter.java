package com.taldevo.utils.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemProperties;
import android.util.Log;

import com.taldevo.utils.Reflection;
import com.taldevo.utils.ReflectionResult;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;

// Adapter class to wrap functionality of wifi P2P manager APIs
public class WifiP2pAdapter {

    /**
     * The framework callbacks in this package log under this same literal tag.
     */
    private static final String LOG_TAG = "WifiP2pAdapter";
    private static final String MIRACAST_MODE_PROPERTY = "taldevo.miracast_mode";

    public static final String SINK_SERVICE_NAME = "TaldevoSinkService";
    public static final String SOURCE_SERVICE_NAME = "TaldevoSourceService";

    // Holds the handler thread for running callbacks
    private HandlerThread handlerThread = new HandlerThread("castlink_wifip2p_adapter");
    // Holds the looper for the handler thread
    private Looper looper;
    // Holds our handler for the handler thread
    private Handler handler;

    // Holds the context the adapter was created with
    private Context context;
    // Holds our Wifi P2P channel instance that we will talk to
    // through (retrieved by initialize method)
    Channel channel;

    // Holds our Wifi P2P manager
    WifiP2pManager manager;
    // Holds the receiver that we filter WifiP2pManager events on
    private BroadcastReceiver broadcastReceiver;

    // Holds the listener to forward wifi P2P events to
    WifiP2pAdapterListener listener;

    // Hold preconfigured wfd-info parameters (completed by setMode)
    private int wfdDeviceInfo = -1;
    /**
     * Set by setMode together with wfdDeviceInfo. Both stay 0 until then, and connect sends them
     * as they are.
     */
    private int rtspPort;
    private int maxThroughput;

    // Holds the current wi-fi network information
    NetworkInfo networkInfo;

    // Holds the current state
    int connectionState;

    /**
     * Written by setMode and setDeviceName. setDeviceName replaces null with "Unknown device".
     */
    String deviceName;

    // Holds the current role set by setMode
    P2pRole role;

    /**
     * Both stay null unless the framework exposes the extra broadcast actions. setListener adds
     * them to the filter only when both were found.
     */
    static String groupFormationAction = null;
    static String inactiveStateAction = null;

    // look up broadcast actions that exist only on patched frameworks
    static {
        // If the first lookup succeeds and the second throws, groupFormationAction keeps its
        // value, but the pair is still treated as absent.
        try {
            groupFormationAction =
                (String) WifiP2pManager.class.getField("WIFI_P2P_GROUP_FORMATION_STARTED_ACTION").get(null);
            inactiveStateAction =
                (String) WifiP2pManager.class.getField("WIFI_P2P_STATE_INACTIVE_ACTION").get(null);
        } catch (Exception ex) {
            Log.w(LOG_TAG, "Caught Exception, sink won't receive early connection notifications " +
                           "(perhaps the Android framework is not patched): ", ex);
        }
        // This only logs the property value; nothing in this class reads it afterwards.
        Log.d(LOG_TAG, "taldevo.sink.forcelisten is set to " + SystemProperties.get("taldevo" +
                                                                                                  ".sink.forcelisten"));
    }


    //states
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIATED = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * Channel callbacks run on the given looper, while runOnHandler callbacks run on the adapter's
     * own handler thread. Call release to stop that thread and unregister the receiver.
     */
    WifiP2pAdapter(Context context, Looper looper) {
        role = P2pRole.BASIC;
        connectionState = STATE_INITIATED;

        this.context = context;
        this.looper = looper;
        // The thread must be started before getLooper, which returns null for a thread that was
        // never started.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        manager = (WifiP2pManager) this.context.getSystemService(Context.WIFI_P2P_SERVICE);
        // The channel is created once per adapter. A disconnect is only logged by
        // ChannelListenerImpl, so later calls keep using this channel.
        channel = manager.initialize(this.context, this.looper, new ChannelListenerImpl(this));

        // A broadcast receiver that filters and forwards wifi P2P events to listener
        broadcastReceiver = new P2pBroadcastReceiver(this);
        // The dummy listener marks that no receiver is registered. setListener and release test
        // for it with instanceof to decide whether to register or unregister.
        listener = new WifiP2pAdapterListenerDummy(this);
    }

    /**
     * Only SOURCE and SINK configure the WFD parameters. Any other role leaves wfdDeviceInfo at
     * -1, so startSession then throws. The sink also installs automatic connection authorization.
     */
    public void setMode(P2pRole role, String deviceName, int port) {
        this.deviceName = deviceName;
        this.role = role;
        if (this.role == P2pRole.SOURCE) {
            configureSource(port);
        } else if (this.role == P2pRole.SINK) {
            configureSink(port);
            initializeAutoPbc();
        }
    }

    public P2pRole getRole() {
        return role;
    }

    public boolean isConnected() {
        return connectionState == STATE_CONNECTED;
    }

    /**
     * Source and sink differ only in the device info value; both use the given port and a
     * throughput of 50.
     */
    private void configureSource(int port) {
        wfdDeviceInfo = 0x30;
        rtspPort = port;
        maxThroughput = 50;
    }

    private void configureSink(int port) {
        wfdDeviceInfo = 0x1011;
        rtspPort = port;
        maxThroughput = 50;
    }

    /**
     * This calls a hidden framework method by reflection. Any failure, including the method's
     * absence, yields the fixed pin "0000" instead of an exception.
     */
    public String generateRandomPin(int numLocalPinDigits) {
        String pin;
        Log.d(LOG_TAG, "generateRandomLocalPin numLocalPinDigits=" + numLocalPinDigits);
        try {
            Method m =
                    WifiP2pManager.class.getMethod("generateRandomLocalPin",
                            WifiP2pManager.Channel.class, int.class);
            pin = (String) m.invoke(manager, channel, numLocalPinDigits);

        } catch (Exception e) {
            pin = "0000";
            Log.e(LOG_TAG, "ERROR: WifiP2pAdapater.generateRandomPin(): Caught Exception", e);
        }
        return pin;
    }
        /**
         * This always uses push-button setup. The result goes to the framework listener, not to a
         * WifiActionCallback.
         */
        public void startWps(WifiP2pManager.ActionListener listener) {
        WpsInfo wpsInfo = new WpsInfo();

        // WpsInfo.PBC - Button.
        // WpsInfo.DISPLAY - display.
        // WpsInfo.KEYPAD - keypad.
        wpsInfo.setup = WpsInfo.PBC;

        manager.startWps(channel, wpsInfo, listener);
    }


    /**
     * This blocks the calling thread. When this device is group owner, it polls the ARP table up
     * to 10 times with 500 ms sleeps (about 5 seconds) and returns null if nothing matched.
     */
    public static String getGroupOwnerIp(WifiP2pInfo info) {
        if (!info.isGroupOwner) {
            // (if this device isn't the GO) this is easy
            if (info.groupOwnerAddress != null) {
                String retval = info.groupOwnerAddress.getHostAddress();
                Log.d(LOG_TAG, "info.groupOwnerAddress.getHostAddress() is " + retval);
                return retval;
            } else {
                Log.e(LOG_TAG, "info.groupOwnerAddress is null");
                return null;
            }
        } else {
            // find the p2p interface ip in the ARP table
            boolean found = false;
            int i = 0;
            String str = null;
            while (!found && i < 10) { // 10x 500msec - wait max 5sec
                List<ArpEntry> arpEntries = ArpEntry.readArpTable();
                for (final ArpEntry e : arpEntries) {
                    Log.d(LOG_TAG, "Entry, ip:" + e.getIpAddress() + " isP2p:" + e.isP2pInterface() + " isComplete:" + e.isComplete());
                    // The first complete entry on the p2p interface wins, in table order.
                    if (e.isP2pInterface() && e.isComplete()) {
                        str = e.getIpAddress();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // An interrupt is logged and polling continues, so it does not shorten the
                    // wait.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Log.e(LOG_TAG, e.toString());
                    }
                }
                i++;
            }

            return str;
        }
    }

    /**
     * The method will try to get the client IP address for an already connected device using platform specific APIs.<br>
     * In case of error the method will try to pick the IP address from system ARP table<br>
     *
     * @param device The {@link WifiP2pDevice} instance. On non GO devices this should be the group owne device and on GO it should be the P2P client
     * @return If succeeded returns the IP address of the given device. Otherwise it returns null
     */
    public static String getRemoteIpAddress(WifiP2pDevice device) {
        // first try to get the eapol ip address of the client through hidden WifiP2pDevice fields
        String str = null;
        // Lookup order is the hidden eapol fields, then ARP polling, then the x.y.z.1 guess for a
        // remote group owner.
        boolean isEapolIpAssigned = false;
        try {
            Boolean assigned = WifiP2pDevice.class.getField("isEapolIpAssigned").getBoolean(device);
            isEapolIpAssigned = assigned.booleanValue();
            Log.d(LOG_TAG, "getRemoteP2pIpAddress: got isEapolIpAssigned: " + isEapolIpAssigned);
            str = (String) WifiP2pDevice.class.getField("assignedEapolIpAddress").get(device);
            Log.d(LOG_TAG, "getRemoteP2pIpAddress: got assignedEapolIpAddress: " + str);
            // if we got a valid eapol ip address return it
            if (isEapolIpAssigned && (str != null) && (!str.isEmpty())) {
                return str;
            }
        } catch (Exception e) {
            Log.i(LOG_TAG, "getRemoteP2pIpAddress: Failed getting eapol IP address using reflection: " + e.getMessage());
        }

        // at this point we have to parse the ARP table to find the correct IP address
        // we try several times since the client ip may appear in arp only after some time
        int ARP_RETRIES = device.isGroupOwner() ? 4 : 30;
        for (int i = 0; i < ARP_RETRIES; i++) {
            str = getRemoteIpFromArp(device);
            if (str != null) {
                // got a valid IP from ARP table
                return str;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                // stop retrying once interrupted
                Log.d(LOG_TAG, "getRemoteP2pIpAddress: Exception while searching arp", ex);
                break;
            }
        }

        if (device.isGroupOwner()) {
            // if the remote device is the GO, fall back to the default group owner address
            InetAddress ia = IpAddressUtils.getP2pAddress();
            if (ia != null) {
                // take the local p2p address and replace the last octet with 1 to form the default group owner address
                str = ia.getHostAddress().replaceAll("(\\d+\\.\\d+\\.\\d+)\\.\\d+", "$1.1");
                Log.d(LOG_TAG, String.format("getRemoteP2pIpAddress: getIpAddress(): using default group owner ip deduction from local ip: " + str));
                return str;
            }
        }

        // we didn't find any ip address
        return null;
    }


    /**
     * Returns null when no complete p2p entry matches. This makes a single pass with no retry or
     * sleep.
     */
    public static String getRemoteIpFromArp(WifiP2pDevice device) {

        // iterate over the arp table looking for the IP address that matches the MAC address of the device
        List<ArpEntry> arpEntries = ArpEntry.readArpTable();
        for (final ArpEntry e : arpEntries) {
            Log.d(LOG_TAG, String.format("getRemoteP2pIpAddressFromArp: entry='%s', required='%s', complete='%b'", e.getMacAddress(), device.deviceAddress, e.isComplete()));

            if (e.isP2pInterface() && e.isComplete()) {
                // only the middle part of the mac address is compared, so addresses that differ
                // in the leading or trailing digits still match
                if (e.getMacAddress().substring(4, 11).contentEquals(device.deviceAddress.substring(4, 11))) {
                    return e.getIpAddress();
                }
            }
        }
        return null;
    }


    public int getRemotePort(WifiP2pDevice device) {
        return WfdInfoAdapter.getControlPort(device);
    }


    /**
     * The receiver is registered only on the dummy-to-real change and unregistered only on
     * real-to-null. Swapping one real listener for another keeps the single registration.
     */
    public void setListener(WifiP2pAdapterListener listener) {
        if (listener == null) {
            if (!(this.listener instanceof WifiP2pAdapterListenerDummy)) {
                context.unregisterReceiver(broadcastReceiver);
                Log.d(LOG_TAG, "registerListener(): Unregistered broadcast receiver");
            }
            this.listener = new WifiP2pAdapterListenerDummy(this);
        } else {
            boolean hadDummyListener = this.listener instanceof WifiP2pAdapterListenerDummy;
            this.listener = listener;
            if (hadDummyListener) {   // if the previous listener was the dummy listener - register the receiver
                // register receiver for P2P related broadcast actions
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
                filter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
                filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
                filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

                // WIFI_P2P_GROUP_FORMATION_STARTED_ACTION
                if (groupFormationAction != null && inactiveStateAction != null) {
                    filter.addAction(groupFormationAction);
                    filter.addAction(inactiveStateAction);
                }


                context.registerReceiver(broadcastReceiver, filter);
                Log.d(LOG_TAG, "registerListener(): Registered broadcast receiver");
            }

        }
    }

    /**
     * Publishes a p2p DNS-SD service.<br>
     *
     * @param serviceName Name of the service
     * @param txtMap      Map of record key and values used as the service DNS TXT record.
     * @param callback    Called when service is published successfully or with failure if not
     */
    public void publishService(String serviceName, Map txtMap, WifiActionCallback callback) {
        Log.d(LOG_TAG, "publishServiceRecord - " + serviceName);
        // Every service is published under the same _presence._tcp type; only the name and TXT
        // record differ.
        WifiP2pDnsSdServiceInfo info =
                WifiP2pDnsSdServiceInfo.newInstance(serviceName, "_presence._tcp", txtMap);

        manager.addLocalService(channel, info, new WifiActionListenerProxy(this, callback));
    }

    public void unpublishServices(WifiActionCallback callback) {
        Log.d(LOG_TAG, "unpublishServices");
        manager.clearLocalServices(channel, new WifiActionListenerProxy(this, callback));
    }

    /**
     * The response listeners are set again on each call, replacing the earlier ones on this
     * channel.
     */
    public void discoverServices(WifiActionCallback callback) {
        // add necessary listeners to receive list of peers
        manager.setDnsSdResponseListeners(channel, new DnsSdServiceResponseListenerImpl(this),
                new DnsSdTxtRecordListenerImpl(this));
        // inform the manager that we'd like to discover available services
        manager.discoverServices(channel, new WifiActionListenerProxy(this, callback));
    }

    public void startSession(WifiActionCallback callback) {
        // -1 is the value left when setMode was never called with SOURCE or SINK.
        if (wfdDeviceInfo == -1) {
            throw new IllegalStateException("Device info is not set. setMode wasn't called");
        }
        // configure the Wifi Display parameters set by setMode
        WfdInfoAdapter.setWfdInfo(manager, channel, wfdDeviceInfo, rtspPort, maxThroughput,
                new WifiActionListenerProxy(this, callback));
    }

    public void stopSession(WifiActionCallback callback) {
        WfdInfoAdapter.clearWfdInfo(manager, channel, new WifiActionListenerProxy(this, callback));
    }

    public void startListen(WifiActionCallback callback){
        Log.d(LOG_TAG, "startListen()");
        ReflectionResult result = Reflection.invokeMethodSafe(WifiP2pManager.class, manager,
                "scrnListen", new Class[]{Channel.class, boolean.class, WifiP2pManager.ActionListener.class},
                channel, true, new WifiActionListenerProxy(this, callback));

        if (!result.result) {
            // if reflection failed - we tell the callback we failed to invoke the action
            callback.onActionFailure(ERROR_LISTEN_FAILED);
        }
    }

    /**
     * These codes are negative, unlike the framework's non-negative failure reasons passed to the
     * same onActionFailure.
     */
    public static final int ERROR_INVALID_STATE = -1;
    public static final int ERROR_CONNECT_FAILED = -2;
    public static final int ERROR_LISTEN_FAILED = -3;

    public void startDiscovery(WifiActionCallback callback) {
        Log.d(LOG_TAG, "startDiscovery()");
        // Discovery is allowed only with no network info yet, or in state DISCONNECTED or UNKNOWN.
        // Any other state fails with ERROR_INVALID_STATE without calling the framework.
        if(networkInfo!=null && (!networkInfo.getState().name().equals("DISCONNECTED")) && (!networkInfo.getState().name().equals("UNKNOWN")) ) {
            if (networkInfo != null)
                Log.d(LOG_TAG, "Current state does not allow discovery (" + networkInfo.getState().name() + ")");
            callback.onActionFailure(ERROR_INVALID_STATE);
            return;
        }
        manager.discoverPeers(channel, new WifiActionListenerProxy(this, callback));
    }

    /**
     * This reaches the channel's hidden AsyncChannel by reflection. Every failure is only logged,
     * and the caller gets no result.
     */
    public void blockDiscovery() {

        Log.d(LOG_TAG, "Trying to block discovery");

        Object mAsyncChannelObject = Reflection.getField(WifiP2pManager.Channel.class, channel, "mAsyncChannel");
        if(mAsyncChannelObject == null) {
            Log.e(LOG_TAG, "Could not get mAsyncChannel");
        } else {
            Class<?> AsyncChannelCls = Reflection.loadClassOrNull("com.android.internal.util.AsyncChannel");
            if(AsyncChannelCls == null) {
                Log.e(LOG_TAG, "Could not retrieve AsyncChannel class");
            } else {
                // send the framework's discovery blocking message with argument 1 (block)
                ReflectionResult ret = Reflection.invokeMethodSafe(AsyncChannelCls, mAsyncChannelObject, "sendMessage", new Class[]{int.class, int.class}, 0x0002300F, 1);
                if(!ret.result) {
                    Log.e(LOG_TAG, "Could not invoke sendMessage to disable discovery");
                }
            }
        }
    }

    /**
     * Mirror of blockDiscovery with argument 0; failures are likewise only logged.
     */
    public void unblockDiscovery() {
        Log.d(LOG_TAG, "Trying to unblock discovery");

        Object mAsyncChannelObject = Reflection.getField(WifiP2pManager.Channel.class, channel, "mAsyncChannel");
        if(mAsyncChannelObject == null) {
            Log.e(LOG_TAG, "Could not get mAsyncChannel");
        } else {
            Class<?> AsyncChannelCls = Reflection.loadClassOrNull("com.android.internal.util.AsyncChannel");
            if(AsyncChannelCls == null) {
                Log.e(LOG_TAG, "Could not retrieve AsyncChannel class");
            } else {
                // send the framework's discovery blocking message with argument 0 (unblock)
                ReflectionResult ret = Reflection.invokeMethodSafe(AsyncChannelCls, mAsyncChannelObject, "sendMessage", new Class[]{int.class, int.class}, 0x0002300F, 0);
                if(!ret.result) {
                    Log.e(LOG_TAG, "Could not invoke sendMessage to enabled discovery");
                }
            }
        }
    }


    public void stopDiscovery(WifiActionCallback callback) {
        Log.d(LOG_TAG, "stopDiscovery()");
        manager.stopPeerDiscovery(channel, new WifiActionListenerProxy(this, callback));
    }

    /**
     * A null property value, as when the reflective read fails, does not disable the call.
     * Matching is case-insensitive, so "OFF" also disables it.
     */
    public void setMiracastMode(int mode) {
        // the system property taldevo.miracast_mode turns off the call to setMiracastMode()
        // when it is set to off/no/false/0.

        String propMiracastMode = (String)Reflection.invokeStaticMethod("android.os.SystemProperties", "get", new Class[]{String.class}, MIRACAST_MODE_PROPERTY);
        if ((propMiracastMode != null) && (propMiracastMode.equalsIgnoreCase("off") || propMiracastMode.equalsIgnoreCase("no") || propMiracastMode.equalsIgnoreCase("false") || propMiracastMode.equalsIgnoreCase("0"))) {
            // if property is set to false we don't set miracast mode
            Log.d(LOG_TAG, "Property '" + MIRACAST_MODE_PROPERTY + "' set to '" + propMiracastMode + "', will not set miracast mode");
            return;
        }
        Log.d(LOG_TAG, "Setting miracast mode");

        // reflection to call setMiracastMode(mode);
        ReflectionResult result = Reflection.invokeMethodSafe(WifiP2pManager.class, manager,
                "setMiracastMode", new Class[]{int.class},
                mode);

        if (!result.result) {
            Log.e(LOG_TAG, "Could not invoke sendMessage to enabled discovery");
        }
    }

    /**
     * Sets the source WFD IEs and then connects to the given peer.
     *
     * @param deviceAddress    Address of remote peer to connect to
     * @param wpsMethod        WPS setup method used for the connection
     * @param callback Callback for the completion of this action
     */
    public void connect(String deviceAddress, int wpsMethod, WifiActionCallback callback) {
        Log.d(LOG_TAG, "connect(" + deviceAddress + ", " + callback + ")");

        try {

            // This sends the same device info as configureSource whatever the role. The connect
            // itself starts only after this succeeds, in P2pConnectActionListener.
            WfdInfoAdapter.setWfdInfo(manager, channel, 0x30, rtspPort, maxThroughput,
                    new P2pConnectActionListener(this, deviceAddress, wpsMethod, callback));

        } catch(Exception ex) {
            Log.e(LOG_TAG, "unable to call setWFDInfo", ex);
            callback.onActionFailure(ERROR_CONNECT_FAILED);
        }


    }

    /**
     * Same framework call as removeGroup.
     */
    public void disconnect(WifiActionCallback callback) {
        Log.d(LOG_TAG, "disconnect()");
        manager.removeGroup(channel, new WifiActionListenerProxy(this, callback));
    }

    public void cancelConnect(WifiActionCallback callback) {
        Log.d(LOG_TAG, "cancelConnect()");
        manager.cancelConnect(channel, new WifiActionListenerProxy(this, callback));
    }

    public void createGroup(WifiActionCallback callback) {
        Log.d(LOG_TAG, "createGroup()");
        manager.createGroup(channel, new WifiActionListenerProxy(this, callback));
    }

    public void removeGroup(WifiActionCallback callback) {
        Log.d(LOG_TAG, "removeGroup()");
        manager.removeGroup(channel, new WifiActionListenerProxy(this, callback));
    }


    /**
     * The result goes straight to the given framework listener, on the channel's looper.
     */
    public void requestGroupInfo(WifiP2pManager.GroupInfoListener listener) {
        manager.requestGroupInfo(channel, listener);
    }

    /**
     * The result reaches the current listener's onPeersChanged through PeerListListenerImpl.
     */
    final void requestPeers() {
        manager.requestPeers(channel, new PeerListListenerImpl(this));
    }

    /**
     * Runs callback.onActionSuccess() on the handler thread.<br>
     *
     * @param callback Callback to run
     */
    public void runOnHandler(WifiActionCallback callback) {
        // Once release has quit the handler thread, posts are dropped and the callback never runs.
        handler.post(new CallbackRunnable(this, callback));
    }

    /**
     * This unregisters only when a real listener is set, matching setListener. quitSafely lets
     * already-due messages run; the older quit drops all pending ones.
     */
    public void release() {
        try {
            if (!(listener instanceof WifiP2pAdapterListenerDummy)) {  // only if this is not the first listener
                context.unregisterReceiver(broadcastReceiver);
            }
            Log.d(LOG_TAG, "finalize1(): Unregistered broadcast receiver");
            Log.d(LOG_TAG, "quitting handler thread");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "finalize1(): " + ex.toString());
        }
    }

    /***
     * Registers a proxy for the framework's UserAuthorizationListener (when the framework has one)
     * through reflection, so that user authorization requests are answered by the adapter's listener.
     */
    public void initializeAutoPbc() {
        // The type is absent on frameworks without the authorization listener; then nothing is
        // installed.
        final Class<?> listenerClass = Reflection.loadClassOrNull("android.net.wifi.p2p.WifiP2pManager$UserAuthorizationListener");
        if (listenerClass == null) {
            Log.d(LOG_TAG, "InitializeAutoPBC: no intel modifications found");
            return;
        }

        // The proxy forwards each request to AuthorizationHandler, which asks the adapter listener
        // and answers the framework.
        Object instance = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[] { listenerClass },
                new AuthorizationHandler(this));
        Reflection.invokeMethodSafe(WifiP2pManager.class, this.manager, "setUserAuthorizationListener",
                new Class[] {Channel.class, listenerClass, ActionListener.class}, this.channel,
                listenerClass.cast(instance),
                new AuthorizationActionListener(this));
    }

    /**
     * Clears the authorization listener by passing null for both it and the action callback.
     */
    public void  deinitializeAutoPbc() {
        final Class<?> listenerClass = Reflection.loadClassOrNull("android.net.wifi.p2p.WifiP2pManager$UserAuthorizationListener");
        if (listenerClass == null) {
            Log.d(LOG_TAG, "deinitializeAutoPBC: no intel modifications found");
            return;
        }
        Log.v(LOG_TAG, "Cancelling auto authentication");
        Reflection.invokeMethodSafe(WifiP2pManager.class, this.manager, "setUserAuthorizationListener",
                new Class[] {Channel.class, listenerClass, ActionListener.class}, this.channel, null, null);
    }

    public void setDeviceName(String deviceName) {
        // Null becomes "Unknown device" before the name is pushed to the framework with no result
        // callback.
        WifiP2pAdapter.this.deviceName = (deviceName == null) ? "Unknown device": deviceName;
        WfdInfoAdapter.setDeviceName(this.manager, this.channel, this.deviceName, null);
    }
}
