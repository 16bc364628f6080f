/*
 * Static entry points for keyguard checks: a direct KeyguardManager query, plus two helpers that
 * each start a new controller object. The static block chooses the package and service component
 * that KeyguardAppearanceController binds to.
 */
package com.taldevo.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public class KeyguardUtils {

    private static final int MAX_RETRIES = 5;
    private static final int DELAY_MS = 3 * 1000;
    private static final String LOG_TAG = "KeyguardController";
    static String keyguardPackage = "com.android.keyguard";
    static String keyguardService = "com.android.keyguard.KeyguardService";

    static {
        // From API level 21 on (SDK_INT > 20), the systemui package and its keyguard service
        // replace the standalone keyguard package.
        if (Build.VERSION.SDK_INT > 20) {
            keyguardPackage = "com.android.systemui";
            keyguardService = "com.android.systemui.keyguard.KeyguardService";
        }
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    public static void observeKeyguard(Context context, KeyguardStateListener listener) {
        new KeyguardController().start(context, listener);
    }

    public static void controlKeyguardAppearance(Context context, KeyguardAppearanceListener listener) {
        new KeyguardAppearanceController().start(context, listener);
    }

}
