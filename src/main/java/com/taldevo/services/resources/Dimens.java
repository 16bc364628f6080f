/*
 * Fixed int constants for the default window height and width, inlined into any code that reads
 * them.
 */
package com.taldevo.services.resources;

public final class Dimens {
    public static final int default_window_height = 2131165184;
    public static final int default_window_width = 2131165185;
}
