package com.taldevo.core.statemanager.api;

/**
 * Style resource IDs, with the same values as the StyleIds class in service.
 */
public final class StyleIds {
    // IDs for style resources.
    public static final int Theme_Transparent = 2131230720;
    public static final int WindowTheme = 2131230721;
}
