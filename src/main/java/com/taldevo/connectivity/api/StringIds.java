package com.taldevo.connectivity.api;

/**
 * Fixed string ids. Each value must match the id of the string it names.
 */
public final class StringIds {
    public static final int f1_help_url_loc = 0x7f040000;
    public static final int feedback_lang = 0x7f040001;
}
