/*
 * Integer view identifiers used by layouts: title bar, icon, title, minimize, maximize-restore and
 * close buttons, corner, content area and web view.
 */
package com.taldevo.core.connectivity.generated;

public final class IdResources {
    public static final int btnClose = 2131296275;
    public static final int btnMaximizeRestore = 2131296274;
    public static final int btnMinimize = 2131296273;
    public static final int corner = 2131296277;
    public static final int icon = 2131296271;
    public static final int title = 2131296272;
    public static final int titleLayout = 2131296270;
    public static final int top_bar = 2131296269;
    public static final int web_view = 2131296268;
    public static final int window_content = 2131296276;
}
