/*
 * Holds two string resource ids as compile-time int constants.
 */
package com.taldevo.build;

/**
 * String resource ids.
 */
public final class CommonStringIds {
    public static final int f1_help_url_loc = 2130968576;
    public static final int feedback_lang = 2130968577;
}
