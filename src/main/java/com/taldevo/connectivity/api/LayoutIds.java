/*
 * Constant int identifiers for two layouts.
 */
package com.taldevo.connectivity.api;

public final class LayoutIds {
    public static final int web_app = 0x7f030004;
    public static final int window_frame = 0x7f030005;
}
