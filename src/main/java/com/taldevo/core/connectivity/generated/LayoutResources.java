/*
 * Integer identifiers for the web app and window frame layouts.
 */
package com.taldevo.core.connectivity.generated;

public final class LayoutResources {
    public static final int web_app = 2130903044;
    public static final int window_frame = 2130903045;
}
