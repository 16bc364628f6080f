/*
 * Two style identifiers, consecutive from one base and inlined as compile-time constants.
 */
package com.taldevo.monitorclient;

public final class StyleIds {
    public static final int Theme_Transparent = 0x7f080000;
    public static final int WindowTheme = 0x7f080001;
}
