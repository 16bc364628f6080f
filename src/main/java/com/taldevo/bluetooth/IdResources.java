/*
 * Holds integer view id resource constants; most are assigned inline, while four are blank finals
 * set in the static initializer below.
 */
package com.taldevo.bluetooth;

/**
 * Id resource ids
 */
public final class IdResources {
	/**
	 * Blank final: the static block must assign it exactly once, or the class will not compile.
	 */
	public static final int alphanumeric_pin;
	public static final int btnClose=2131296275;
	public static final int btnMaximizeRestore=2131296274;
	public static final int btnMinimize=2131296273;
	public static final int corner=2131296277;
	public static final int icon=2131296271;
	public static final int message;
	public static final int message_below_pin;
	public static final int pin_values_hint=2131296258;
	public static final int text;
	public static final int title=2131296272;
	public static final int titleLayout=2131296270;
	public static final int top_bar=2131296269;
	public static final int web_view=2131296268;
	public static final int window_content=2131296276;

	static {
		alphanumeric_pin=2131296259;
		message=2131296256;
		message_below_pin=2131296260;
		text=2131296257;
	}
}
