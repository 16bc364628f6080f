/*
 * Default window size dimension handles, matching service.WindowDimens value for value.
 */
package com.taldevo.core.statemanager.api;

public final class WindowDimens {
    // IDs for dimen resources.
    public static final int default_window_height = 2131165184;
    public static final int default_window_width = 2131165185;
}
