/*
 * Fixed int constants for two string entries, inlined into any code that reads them.
 */
package com.taldevo.services.resources;

public final class Strings {
    public static final int f1_help_url_loc = 2130968576;
    public static final int feedback_lang = 2130968577;
}
