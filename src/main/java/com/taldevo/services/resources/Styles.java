/*
 * Fixed int constants for two themes, inlined into any code that reads them.
 */
package com.taldevo.services.resources;

public final class Styles {
    public static final int Theme_Transparent = 2131230720;
    public static final int WindowTheme = 2131230721;
}
