/*
 * Fixed int constants for two layouts, inlined into any code that reads them.
 */
package com.taldevo.services.resources;

public final class Layouts {
    public static final int web_app = 2130903044;
    public static final int window_frame = 2130903045;
}
