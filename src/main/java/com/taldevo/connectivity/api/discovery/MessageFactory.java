/*
 * Builds the JSON payloads and DiscoveryMessage objects for the three published message types.
 * Each create…Params method returns a map of string values. The matching create…Message copies
 * that map into a JSONObject, adds a numeric counter (and an rtsp_port for invites), and wraps the
 * result with the source, sink or invite type. The message methods log and return null if adding a
 * field fails.
 */
package com.taldevo.connectivity.api.discovery;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFactory {

    /**
     * Returns "" when the package manager cannot find this app's own package, so callers get an
     * empty string instead of an exception.
     */
    public static String getAppVersion(String logTag, Context context) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "Cannot get package info of " + context.getPackageName());
        }
        return version;
    }

    /**
     * macAddress is stored under device_id; the port and the type are stored as strings. The
     * counter is added per message.
     */
    public static Map<String, String> createDiscoveryParams(String macAddress, int discoveryPort, int deviceType, String sessionId, String sessionTimestamp, String appVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", macAddress);
        params.put("discovery_port", String.valueOf(discoveryPort));
        params.put("device_type", String.valueOf(deviceType));
        // Read at call time from the running OS release string.
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_version", appVersion);
        params.put("session_id", sessionId);
        params.put("session_timestamp", sessionTimestamp);
        return params;
    }

    public static DiscoveryMessage createSourceMessage(String logTag, Map<String, String> discoveryParams, int messageCount) {            // publishSource
        // The JSONObject copies the map's entries, so the counter goes only into the copy; the
        // caller's map can be reused for later messages with new counts.
        JSONObject params = new JSONObject(discoveryParams);
        try {
            // The counter is stored as a JSON number, while every value taken from the map is a
            // string.
            params.put("counter", messageCount);
        } catch (JSONException e) {
            Log.e(logTag, "publishSource: failed to create parameters", e);
            return null;
        }

        return new DiscoveryMessage(DiscoveryMessage.TYPE_PUBLISH_SOURCE, params);
    }

    /**
     * Unlike createDiscoveryParams, the device type here is fixed rather than passed in, and the
     * MAC address goes under its own mac_address key while device_id is given separately.
     */
    public static Map<String, String> createSinkParams(String macAddress, String deviceId, String deviceVersion) {
        Map<String, String> params = new HashMap<>();

        params.put("mac_address", macAddress);
        params.put("device_id", deviceId);
        params.put("device_type", String.valueOf(257));
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_version", deviceVersion);
        return params;
    }

    /**
     * Same steps as createSourceMessage but with the sink type; on failure it logs a warning
     * rather than an error.
     */
    public static DiscoveryMessage createSinkMessage(String logTag, Map<String, String> discoveryParams, int messageCount) {
        JSONObject params = new JSONObject(discoveryParams);
        try {
            params.put(DiscoveryKeys.COUNTER, messageCount);
        } catch (JSONException e) {
            Log.w(logTag, "Error putting counter: " + e);
            return null;
        }

        return new DiscoveryMessage(DiscoveryMessage.TYPE_PUBLISH_SINK, params);
    }

    /**
     * Holds only the identity and session fields; createInviteMessage adds the port and counter on
     * top of these.
     */
    public static Map<String, String> createSessionParams(String deviceId, String sessionId, String sessionTimestamp) {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        params.put("session_id", sessionId);
        params.put("session_timestamp", sessionTimestamp);
        return params;
    }

    public static DiscoveryMessage createInviteMessage(String logTag, Map<String, String> sessionParams, String sendRtspPort, int messageCount) { // publishInvite
        JSONObject params = new JSONObject(sessionParams);
        try {
            // The RTSP port is stored as the string passed in, unlike the numeric counter.
            params.put("rtsp_port", sendRtspPort);
            params.put("counter", messageCount);
        } catch (JSONException e) {
            Log.e(logTag, "publishInvite: failed to create parameters", e);
            return null;
        }

        return new DiscoveryMessage(DiscoveryMessage.TYPE_PUBLISH_INVITE, params);
    }
}
