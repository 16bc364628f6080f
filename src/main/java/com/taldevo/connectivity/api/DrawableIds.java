/*
 * Constant int identifiers for drawables, one per drawable name.
 */
package com.taldevo.connectivity.api;

public final class DrawableIds {
    public static final int border = 0x7f020002;
    public static final int btn_close = 0x7f02000e;
    public static final int btn_maximize = 0x7f02000f;
    public static final int btn_minimize = 0x7f020010;
    public static final int btn_restore = 0x7f020011;
    public static final int corner = 0x7f020012;
}
