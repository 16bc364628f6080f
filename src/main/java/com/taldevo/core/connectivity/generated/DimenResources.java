/*
 * Integer resource identifiers for the default window height and width.
 */
package com.taldevo.core.connectivity.generated;

public final class DimenResources {
    public static final int default_window_height = 2131165184;
    public static final int default_window_width = 2131165185;
}
