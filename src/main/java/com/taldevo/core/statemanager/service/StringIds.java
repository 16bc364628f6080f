package com.taldevo.core.statemanager.service;

/**
 * String resource IDs; same values as api.StringIds.
 */
public final class StringIds {
    // IDs for string resources.
    public static final int f1_help_url_loc = 2130968576;
    public static final int feedback_lang = 2130968577;
}
