/*
 * Client-side front end to the AP proxy service registered in LocalServices, and the constructor
 * fails at once if none is registered. Group commands and listener registration forward to that
 * service. The group SSID and password are written as system properties under fixed keys.
 */
package com.taldevo.core.connectivity.approxy;

import android.content.Context;
import android.os.SystemProperties;

import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.os.servicemanager.LocalServices;
import com.taldevo.utils.p2p.P2pRole;

import java.security.SecureRandom;
import java.util.Random;

public class ApProxyManager {
    public static final String ACTION_STARTED = "com.taldevo.services.approxy.action.STARTED";
    public static final String ACTION_STOPPED = "com.taldevo.services.approxy.action.STOPPED";
    public static final String ACTION_RENAMED = "com.taldevo.services.approxy.action.RENAMED";

    public static final String SSID_PROPERTY = "wlan.taldevo.go.ssid";
    public static final String PASSWORD_PROPERTY = "wlan.taldevo.go.pwd";

    /**
     * 120000 ms is two minutes.
     */
    public static final long DEFAULT_TIMEOUT_MS = 120000L;

    private static final String ALPHABET = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
    private ApProxyService proxyService;

    public ApProxyManager(Context context) {
        proxyService = LocalServices.get(ApProxyService.class);
        if (proxyService == null) {
            throw new IllegalStateException("Ap proxy service is null!!!");
        }
    }

    public void renameService(String name) {
        proxyService.renameService(name);
    }

    public void setGroupSsid(String ssid) {
        SystemProperties.set(SSID_PROPERTY, ssid);
    }

    public void setGroupPassword(String password) {
        SystemProperties.set(PASSWORD_PROPERTY, password);
    }

    public void start() {
        // Starts with reconnect enabled and no peer role.
        startGroup(true, null);
    }

    public void startGroup(boolean reconnect, P2pRole peer) {
        proxyService.startGroup(reconnect, peer);
    }

    public void stop() {
        proxyService.stop();
    }

    public void registerStateListener(OnStateChangedListener listener) {
        // The listener is passed as its binder, so a null listener fails here.
        proxyService.registerListener(listener.asBinder());
    }

    public static String generateRandomPassword() {
        // Draws 8 characters uniformly with SecureRandom from the 62-symbol alphabet (10 digits,
        // 26 lowercase, 26 uppercase). nextInt(62) yields indexes 0 to 61, so every symbol is
        // reachable.
        Random rand = new SecureRandom();

        StringBuilder builder = new StringBuilder(8);
        for(int i = 0; i < 8; ++i) {
            builder.append(ALPHABET.charAt(rand.nextInt(ALPHABET.length())));
        }

        return builder.toString();
    }
}
