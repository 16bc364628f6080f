package com.taldevo.utils;

/**
 * Interface to get callbacks about keyguard state changes.
 */
public interface KeyguardStateListener {

    /**
     * Called when the keyguard becomes visible. onHidden covers the reverse.
     */
    void onShown();

    void onHidden();
}
