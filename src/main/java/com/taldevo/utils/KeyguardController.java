/*
 * Tracks the keyguard lock and reports changes to a listener. start stores the listener, registers
 * for screen off, screen on and user present broadcasts, then checks at once. Each broadcast
 * re-reads isKeyguardLocked and calls the listener only when the value changed.
 */
package com.taldevo.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the keyguard's state at start and after each screen on/off and unlock: onShown when it
 * becomes locked, onHidden when it becomes unlocked.
 */
class KeyguardController extends BroadcastReceiver {

    private KeyguardStateListener listener;
    private KeyguardManager keyguardManager;
    /**
     * Null until the first check, so that check always reports onShown or onHidden; after that it
     * holds the last reported value.
     */
    private Boolean shown;

    void start(Context context, KeyguardStateListener listener) {
        this.listener = listener;
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.getApplicationContext().registerReceiver(this, filter);
        // Reports the current state now rather than waiting for the next broadcast.
        check();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        check();
    }

    private void check() {
        boolean locked = keyguardManager.isKeyguardLocked();
        // Repeats are dropped: a screen-on broadcast while still locked after screen-off reports
        // nothing.
        if (shown != null && shown == locked) {
            return;
        }
        shown = locked;
        if (locked) {
            listener.onShown();
        } else {
            listener.onHidden();
        }
    }
}
