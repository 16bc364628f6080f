/*
 * Constant int identifiers for the default window width and height.
 */
package com.taldevo.connectivity.api;

public final class WindowDimens {
    public static final int default_window_height = 0x7f070000;
    public static final int default_window_width = 0x7f070001;
}
