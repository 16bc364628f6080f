/*
 * Maps each view name to a fixed int identifier. The 22 constants use each value from 0x7f090000
 * through 0x7f090015 exactly once, so a new view needs a value outside that span to stay distinct.
 */
package com.taldevo.monitorclient;

public final class ViewIds {
    public static final int message = 0x7f090000;
    public static final int text = 0x7f090001;
    /**
     * alphanumeric_pin and pin_values_hint, like accept_btn and decline_btn below, hold values
     * swapped relative to their declaration order.
     */
    public static final int alphanumeric_pin = 0x7f090003;
    public static final int pin_values_hint = 0x7f090002;
    public static final int message_below_pin = 0x7f090004;
    public static final int cast_btn = 0x7f090005;
    public static final int eula_layout = 0x7f090006;
    public static final int eula_text = 0x7f090007;
    public static final int accept_btn = 0x7f090009;
    public static final int decline_btn = 0x7f090008;
    public static final int layout_root = 0x7f09000a;
    public static final int skip = 0x7f09000b;
    public static final int web_view = 0x7f09000c;
    public static final int top_bar = 0x7f09000d;
    public static final int titleLayout = 0x7f09000e;
    public static final int icon = 0x7f09000f;
    public static final int title = 0x7f090010;
    public static final int btnMinimize = 0x7f090011;
    public static final int btnMaximizeRestore = 0x7f090012;
    public static final int btnClose = 0x7f090013;
    public static final int window_content = 0x7f090014;
    public static final int corner = 0x7f090015;
}
