package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pWfdInfo;
import android.util.Log;

import com.taldevo.utils.Reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Used to access to WifiP2pWfdInfo class.
 * This is implemented using reflection.
 */
public class WfdInfoAdapter {
    /**
     * Every lookup here is by name at runtime, so a missing class, method or field shows up as a
     * caught exception rather than a build error.
     */
    private static final String TAG = "WfdInfoAdapter";
    //WFD Device info field
    public static final int DEVICE_TYPE_SOURCE = 0;
    /**
     * Compared with the value returned by getDeviceType in isPrimarySinkAvailable.
     */
    public static final int DEVICE_TYPE_PRIMARY_SINK = 1;

    /**
     * Session status uses bits 4 and 5 of the device info, e.g. 0x11 & 0x30 = 0x10, available.
     */
    public static final int SESSION_STATUS_MASK = 0x30;
    public static final int SESSION_STATUS_AVAILABLE = 0x10; //Session is Available
    public static final int SESSION_STATUS_UNAVAILABLE = 0x20; //Session is Unavailable

    /**
     * 1 << 12 = 0x1000; isCompatiblePeer tests only this bit, e.g. 0x1010 & 0x1000 != 0 counts as
     * compatible.
     */
    public static final int DEVICE_INFO_SESSION_AVAILABLE = 1 <<12;

    /**
     * Calls wifi p2p manager to change its device name.
     *
     * @param wifiManager    The wifi manager.
     * @param channel        The wifi direct channel.
     * @param deviceName     The name to be set for the group.
     * @param actionListener The action listener, chaining result will be ignored in case this parameter is
     *                       null.
     */
    public static void setDeviceName(final WifiP2pManager wifiManager, final WifiP2pManager.Channel channel, final String deviceName, final WifiP2pManager.ActionListener actionListener) {
        try {
            Class<?> clazz = WifiP2pManager.class;
            // A null listener is replaced by one that only logs. Exceptions thrown here are only
            // logged, and the listener is never told.
            WifiP2pManager.ActionListener listener = actionListener != null ? actionListener : new DeviceNameListener(deviceName);
            Method method = clazz.getMethod("setDeviceName", WifiP2pManager.Channel.class, String.class, WifiP2pManager.ActionListener.class);
            method.invoke(wifiManager, channel, deviceName, listener);
        } catch (Exception e) {
            Log.e(TAG, "unable to call setWFDInfo\n" + e.toString());
        }
    }

    /**
     * Calls wifi p2p manager to change its wfd setting and action listener.
     *
     * @param wifiManager    The wifi manager.
     * @param channel        The wifi direct channel.
     * @param info           The deviceInfo field of wfdInfo. See documentation of various flags in WifiP2pWfdInfo class.
     * @param controlPort    Text control port number.
     * @param maxThroughput, Maximum throughput
     * @param actionListener The action listener, chaining result will be ignored in case this parameter is
     *                       null.
     */
    public static void setWfdInfo(final WifiP2pManager wifiManager, final WifiP2pManager.Channel channel, int info, int controlPort, int maxThroughput, WifiP2pManager.ActionListener actionListener) {
        try {
            // Loaded by name and built through its declared (int, int, int) constructor, with
            // arguments in the order info, control port, max throughput.
            Class<?> wfdInfoClazz = WfdInfoAdapter.class.getClassLoader().loadClass("android.net.wifi.p2p.WifiP2pWfdInfo");
            Constructor<?> constructor = wfdInfoClazz.getDeclaredConstructor(int.class, int.class, int.class);
            constructor.setAccessible(true);
            Object wfdInfo = constructor.newInstance(info, controlPort, maxThroughput);

            // Assigned before the call, so once this line is reached the catch below also reports
            // to the default listener.
            actionListener = actionListener != null ? actionListener : new WfdInfoSetListener();

            Log.d(TAG, "Calling setWFDInfo");
            Class<?> clazz = WifiP2pManager.class;
            Method method = clazz.getMethod("setWFDInfo", WifiP2pManager.Channel.class, wfdInfoClazz, WifiP2pManager.ActionListener.class);
            method.invoke(wifiManager, channel, wfdInfo, actionListener);

        } catch (Exception e) {
            Log.e(TAG, "unable to call setWFDInfo\n" + e.toString());
            if (actionListener != null) {
                // Any reflection failure is reported with -1 as the reason. A caller that passed
                // null hears nothing if the failure came before the default was assigned.
                actionListener.onFailure(-1);
            }
        }
    }

    /**
     * Calls wifi p2p manager to unset its wfd setting and action listener.
     *
     * @param wifiManager    The wifi manager.
     * @param channel        The wifi direct channel.
     * @param actionListener The action listener, chaining result will be ignored in case this parameter is
     *                       null.
     */
    public static void clearWfdInfo(final WifiP2pManager wifiManager, final WifiP2pManager.Channel channel, WifiP2pManager.ActionListener actionListener) {
        try {
            Class<?> wfdInfoClazz = WfdInfoAdapter.class.getClassLoader().loadClass("android.net.wifi.p2p.WifiP2pWfdInfo");
            Constructor<?> constructor = wfdInfoClazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            // An instance from the no-argument constructor is what gets passed to setWFDInfo to
            // clear the settings.
            Object wfdInfo = constructor.newInstance();

            actionListener = actionListener != null ? actionListener : new WfdInfoUnsetListener();

            Log.d(TAG, "Calling setWFDInfo to unset WFDInfo");
            Class<?> clazz = WifiP2pManager.class;
            Method method = clazz.getMethod("setWFDInfo", WifiP2pManager.Channel.class, wfdInfoClazz, WifiP2pManager.ActionListener.class);
            method.invoke(wifiManager, channel, wfdInfo, actionListener);
        } catch (Exception e) {
            Log.e(TAG, "unable to call setWFDInfo\n" + e.toString());
            if (actionListener != null) {
                actionListener.onFailure(-1);
            }
        }
    }

    /**
     * Checks whether a wifi P2P peer has the {@link #DEVICE_INFO_SESSION_AVAILABLE} flag in its device info.
     *
     * @param device The peer device.
     * @return true if the flag is set, false otherwise.
     */
    public static boolean isCompatiblePeer(WifiP2pDevice device) {
        // Reads the public field directly, unlike the other checks. A null device throws here.
        if (device.wfdInfo == null) {
            Log.d(TAG, "Peer " + device + " doesn't have wfdInfo, not acmecast peer");
            return false;
        }

        Integer deviceInfo = (Integer) Reflection.getField(WifiP2pWfdInfo.class, device.wfdInfo, "mDeviceInfo");
        // A null result counts as not compatible. The device type is not checked.
        return deviceInfo != null && (deviceInfo & DEVICE_INFO_SESSION_AVAILABLE) != 0;

    }

    /**
     * Checks a WifiP2P peer if its type is Primary Sink and if screen mirror session is available.
     *
     * @param device The peer device.
     * @return true in case the type is sink and session is available, false otherwise.
     */
    public static boolean isPrimarySinkAvailable(WifiP2pDevice device, boolean requireAvailableState) {
        try {
            Class<?> wfdInfoClazz = WfdInfoAdapter.class.getClassLoader().loadClass("android.net.wifi.p2p.WifiP2pWfdInfo");
            // A null device makes Field.get throw, and the catch turns that into false.
            Field wfdInfoField = WifiP2pDevice.class.getDeclaredField("wfdInfo");
            Object wfdInfo = wfdInfoClazz.cast(wfdInfoField.get(device));
            if (wfdInfo == null) {
                Log.e(TAG, "No wfdInfo data");
                return false;
            }

            Method isSessionAvailable = wfdInfoClazz.getMethod("isSessionAvailable");
            boolean sessionAvailable = (boolean) isSessionAvailable.invoke(wfdInfo);

            Method getDeviceType = wfdInfoClazz.getMethod("getDeviceType");
            int type = (int) getDeviceType.invoke(wfdInfo);

            Log.d(TAG, "deviceType=" + type + ", available=" + sessionAvailable);

            if (type != DEVICE_TYPE_PRIMARY_SINK) {
                return false;
            }
            // With requireAvailableState false, any primary sink qualifies whatever its session
            // status.
            return !requireAvailableState || sessionAvailable;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // Reached only when a reflection step threw.
        return false;
    }

    /**
     * Gets the device control port.
     *
     * @param device The device information.
     * @return The control port or 0 in case this information isn't available.
     */
    public static int getControlPort(WifiP2pDevice device) {
        // Stays 0 when wfdInfo is absent or any reflection step throws.
        int controlPort = 0;
        try {
            Class<?> wfdInfoClazz = WfdInfoAdapter.class.getClassLoader().loadClass("android.net.wifi.p2p.WifiP2pWfdInfo");
            Field wfdInfoField = WifiP2pDevice.class.getDeclaredField("wfdInfo");
            Object wfdInfo = wfdInfoClazz.cast(wfdInfoField.get(device));
            if (wfdInfo != null) {
                Method getControlPort = wfdInfoClazz.getMethod("getControlPort");
                controlPort = (int) getControlPort.invoke(wfdInfo);
            }

        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return controlPort;
    }

    /**
     * Checks whether the given device has wifi p2p properties.
     *
     * @param device The wifi p2p peer device.
     * @return True in case the device has wifi p2p properties, false otherwise.
     */
    public static boolean hasWfdInfo(WifiP2pDevice device) {
        // Any reflection failure also yields false, the same as an absent wfdInfo.
        boolean hasWfdInfo = false;
        try {
            Class<?> wfdInfoClazz = WfdInfoAdapter.class.getClassLoader().loadClass("android.net.wifi.p2p.WifiP2pWfdInfo");
            Field wfdInfoField = WifiP2pDevice.class.getDeclaredField("wfdInfo");
            Object wfdInfo = wfdInfoClazz.cast(wfdInfoField.get(device));
            if (wfdInfo != null) {
                hasWfdInfo = true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        return hasWfdInfo;
    }
}
