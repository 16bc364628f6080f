/*
 * Shared string constants: one preferences-store name and three preference keys.
 */
package com.taldevo.utils.prefs;

public class DisplayPrefKeys {
    public static final String WIDOCK_PREFS = "widock_prefs";
    public static final String WIFI_DISPLAY_ON = "wifi_display_on";
    /**
     * Phone and PC font scales have separate keys.
     */
    public static final String PHONE_FONT_SCALE = "phone_font_scale";
    public static final String PC_FONT_SCALE = "pc_font_scale";
}
