/*
 * Integer identifiers for the transparent theme and window theme styles.
 */
package com.taldevo.core.connectivity.generated;

public final class StyleResources {
    public static final int Theme_Transparent = 2131230720;
    public static final int WindowTheme = 2131230721;
}
