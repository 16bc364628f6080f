/*
 * Integer drawable resource handles as constants. Each value equals its namesake in the service
 * package's DrawableIds, so any edit must be made in both.
 */
package com.taldevo.core.statemanager.api;

public final class DrawableIds {
    // IDs for drawable resources.
    public static final int border = 2130837506;
    public static final int btn_close = 2130837518;
    public static final int btn_maximize = 2130837519;
    public static final int btn_minimize = 2130837520;
    public static final int btn_restore = 2130837521;
    public static final int corner = 2130837522;
}
