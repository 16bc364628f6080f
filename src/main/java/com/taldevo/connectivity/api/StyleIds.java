package com.taldevo.connectivity.api;

/**
 * Fixed style ids. Each value must match the id of the style it names.
 */
public final class StyleIds {
    public static final int Theme_Transparent = 0x7f080000;
    public static final int WindowTheme = 0x7f080001;
}
