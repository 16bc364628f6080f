/*
 * Shared string constants: one preferences-store name and one preference key.
 */
package com.taldevo.utils.prefs;

public class DebugPrefKeys {
    public static final String DEBUG_PREFS = "debug_prefs";
    public static final String FORCE_MIRRORING = "force_mirroring";
}
