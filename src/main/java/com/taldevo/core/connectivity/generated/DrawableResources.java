/*
 * Integer resource identifiers for border and corner drawables and the close, maximize, minimize
 * and restore buttons.
 */
package com.taldevo.core.connectivity.generated;

public final class DrawableResources {
    public static final int border = 2130837506;
    public static final int btn_close = 2130837518;
    public static final int btn_maximize = 2130837519;
    public static final int btn_minimize = 2130837520;
    public static final int btn_restore = 2130837521;
    public static final int corner = 2130837522;
}
