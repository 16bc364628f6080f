package com.taldevo.utils;

/**
 * Interface to get callbacks about keyguard state changes.
 */
public interface KeyguardAppearanceListener {

    /**
     * teardown calls onAppearanceShown for a true result and onAppearanceHidden for false.
     */
    void onAppearanceShown();

    void onAppearanceHidden();
}
