/*
 * Fixed int identifiers for the layouts, consecutive from one base; as compile-time constants they
 * are inlined into every class that uses them.
 */
package com.taldevo.monitorclient;

public final class LayoutIds {
    public static final int bluetooth_pin_confirm = 0x7f030000;
    public static final int bluetooth_pin_entry = 0x7f030001;
    public static final int main = 0x7f030002;
    public static final int show_again_checkbox = 0x7f030003;
    public static final int web_app = 0x7f030004;
    public static final int window_frame = 0x7f030005;
}
