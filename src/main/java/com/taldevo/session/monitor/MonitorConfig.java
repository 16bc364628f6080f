/*
 * Reads and writes Android system properties that tune the monitor, and holds shared constants for
 * roles and settings keys. Each getter reads its property on every call with a hard-coded default,
 * so nothing is cached and a change made through a setter or elsewhere is seen on the next call.
 * Setters store values as strings that the getters parse back.
 */
package com.taldevo.session.monitor;

import android.os.SystemProperties;

public class MonitorConfig {
    /**
     * Role values run 0 through 3, each an offset from ROLE_NONE.
     */
    public static final int ROLE_NONE = 0;
    public static final int ROLE_SINK = ROLE_NONE + 1;
    public static final int ROLE_SOURCE = ROLE_NONE + 2;
    public static final int ROLE_RELAY = ROLE_NONE + 3;

    /**
     * Plain string keys; none of them is a system property name read in this class.
     */
    public static final String MONITOR_TAG = "monitor";
    public static final String WIFI_FREQ_KEY = "wifi_freq";
    public static final String AGO_PASSWORD_KEY = "ago_password";
    public static final int DEFAULT_WIFI_FREQ = 2437; // [MHz]
    public static final int DEFAULT_GO_FREQ = 2437; // [MHz]
    public static final String WIFI_FREQ_MODE_KEY = "wifi_freq_mode";
    public static final int DEFAULT_FREQ_MODE = 0;
    public static final String P2P_APPROVAL_KEY = "p2p_approval";
    public static final String APP_KEY = "app";
    public static final String MAX_PEERS_KEY = "max_peers";

    /**
     * Defaults to 2 when the property is unset or not a number.
     */
    public static int getMaxPeers() {
        return SystemProperties.getInt("taldevo.monitor.maxpeers", 2);
    }

    /**
     * Stores the count as a decimal string, which getMaxPeers parses back; for example
     * setMaxPeers(4) writes "4".
     */
    public static void setMaxPeers(int n) {
        SystemProperties.set("taldevo.monitor.maxpeers", Integer.toString(n));
    }

    /**
     * Boolean getters fall back to the listed default when the property is unset or unparsable;
     * several default to true, so they stay on unless set to a false value.
     */
    public static boolean isBthidEnabled() {
        return SystemProperties.getBoolean("taldevo.bthid.enabled", true);
    }

    public static boolean isHidUibcEnabled() {
        return SystemProperties.getBoolean("taldevo.monitor.hiduibc", false);
    }

    public static boolean isVideoSyncEnabled() {
        return SystemProperties.getBoolean("taldevo.monitor.videosync", false);
    }

    public static boolean isShowTouches() {
        return SystemProperties.getBoolean("taldevo.monitor.showtouches", false);
    }

    public static boolean isHwOverlaysEnabled() {
        return SystemProperties.getBoolean("taldevo.monitor.hwoverlays", true);
    }

    public static boolean isActivityEnabled() {
        return SystemProperties.getBoolean("taldevo.monitor.activity", false);
    }

    public static boolean isFullscreen() {
        return SystemProperties.getBoolean("taldevo.monitor.fullscreen", true);
    }

    public static boolean isSoftApEnabled() {
        return SystemProperties.getBoolean("taldevo.softap", false);
    }

    public static boolean isFakeEdid() {
        return SystemProperties.getBoolean("taldevo.monitor.fakeedid", false);
    }

    public static boolean isForgetNet() {
        return SystemProperties.getBoolean("taldevo.monitor.forgetnet", false);
    }

    public static boolean isNormiEnabled() {
        return SystemProperties.getBoolean("taldevo.monitor.normi", false);
    }

    public static int getAppWaitMillis() {
        return SystemProperties.getInt("taldevo.monitor.appwait", 10000);
    }

    /**
     * Clamped to at least 5: a stored 2 gives 5, the default gives 300, and larger values pass
     * through.
     */
    public static int getSecondsToSleep() {
        return Math.max(SystemProperties.getInt("taldevo.sink.secondstosleep", 300), 5);
    }

    public static boolean isRequireApp() {
        return SystemProperties.getBoolean("taldevo.monitor.requireapp", true);
    }

    public static boolean isShowSsid() {
        return SystemProperties.getBoolean("taldevo.monitor.showssid", false);
    }

    public static boolean isManualScanEnabled() {
        return SystemProperties.getBoolean("taldevo.monitor.manualscan", true);
    }

    /**
     * Written as the text true or false, which SystemProperties.getBoolean reads back.
     */
    public static void setSinkConnected(boolean connected) {
        SystemProperties.set("taldevo.sink.connected", connected ? "true" : "false");
    }

    public static void setP2pConnected(boolean connected) {
        SystemProperties.set("sys.taldevo.p2p_connected", connected ? "true" : "false");
    }

    public static void setGoFreq(int freq) {
        SystemProperties.set("sys.taldevo.go_freq", String.valueOf(freq));
    }

    /**
     * Returns -1 when the property is unset.
     */
    public static int getGoFreq() {
        return SystemProperties.getInt("sys.taldevo.go_freq", -1);
    }

    public static boolean isDebugShowCh() {
        return SystemProperties.getBoolean("taldevo.debug.showch", false);
    }

    public static boolean isHdcpEnabled() {
        return SystemProperties.getBoolean("taldevo.monitor.hdcp", true);
    }

    public static void setP2pDialog(String id) {
        SystemProperties.set("sys.taldevo.p2p_dialog", id);
    }

    public static String getP2pDialog() {
        return SystemProperties.get("sys.taldevo.p2p_dialog", "");
    }

    public static boolean isDbgOptions() {
        return SystemProperties.getBoolean("taldevo.monitor.dbgoptions", false);
    }

    public static boolean isOverrideTimeouts() {
        return SystemProperties.getBoolean("taldevo.overridetimeouts", true);
    }

    public static boolean isShowApprove() {
        return SystemProperties.getBoolean("taldevo.showapprove", true);
    }

    /**
     * Unlike the other getters, the default comes from the caller, so each caller decides the
     * limit when the property is unset.
     */
    public static int getConnLimit(int defValue) {
        return SystemProperties.getInt("taldevo.monitor.connlimit", defValue);
    }

    public static DeviceModel getDeviceModel() {
        // Only the two exact strings below, compared case-sensitively, map to WR0157; any other
        // value gives UNKNOWN.
        String model = SystemProperties.get("ro.product.model", "");
        if (model.equals("WR517") || model.equals("WR0517")) {
            return DeviceModel.WR0157;
        }
        return DeviceModel.UNKNOWN;
    }
}
