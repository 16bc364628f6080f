/*
 * Holds integer identifiers for drawable images, one compile-time constant per image name, for use
 * wherever a drawable resource ID is expected. The values run consecutively from 0x7f020000 in the
 * alphabetical order of the names. Nothing here ties them to the packaged resources, so a value
 * that drifts from the real resource ID would load a different drawable or none. Adding or
 * renaming an image means keeping every later value aligned.
 */
package com.taldevo.monitorclient;

public final class DrawableIds {
	public static final int app_icon = 0x7f020000;
	public static final int bg = 0x7f020001;
	public static final int border = 0x7f020002;
	public static final int btn_check_holo_light = 0x7f020003;
	public static final int btn_check_off_disabled_focused_holo_light = 0x7f020004;
	public static final int btn_check_off_disabled_holo_light = 0x7f020005;
	public static final int btn_check_off_focused_holo_light = 0x7f020006;
	public static final int btn_check_off_holo_light = 0x7f020007;
	public static final int btn_check_off_pressed_holo_light = 0x7f020008;
	public static final int btn_check_on_disabled_focused_holo_light = 0x7f020009;
	public static final int btn_check_on_disabled_holo_light = 0x7f02000a;
	public static final int btn_check_on_focused_holo_light = 0x7f02000b;
	public static final int btn_check_on_holo_light = 0x7f02000c;
	public static final int btn_check_on_pressed_holo_light = 0x7f02000d;
	public static final int btn_close = 0x7f02000e;
	public static final int btn_maximize = 0x7f02000f;
	public static final int btn_minimize = 0x7f020010;
	public static final int btn_restore = 0x7f020011;
	public static final int corner = 0x7f020012;
	public static final int dell_logo = 0x7f020013;
	public static final int disconnect = 0x7f020014;
	public static final int icon = 0x7f020015;
	public static final int notification_icon = 0x7f020016;
}
