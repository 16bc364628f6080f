package com.taldevo.core.statemanager.api;

/**
 * Resource IDs that fit no specific group; same values as service.MiscIds.
 */
public final class MiscIds {
    // IDs for other resources.
    public static final int f1_help_url_loc = 2130968576;
    public static final int feedback_lang = 2130968577;
}
