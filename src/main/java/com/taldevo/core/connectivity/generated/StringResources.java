/*
 * Integer identifiers for two string resources, a help URL and a feedback language.
 */
package com.taldevo.core.connectivity.generated;

public final class StringResources {
    public static final int f1_help_url_loc = 2130968576;
    public static final int feedback_lang = 2130968577;
}
