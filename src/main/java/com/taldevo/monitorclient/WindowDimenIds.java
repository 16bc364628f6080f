/*
 * Holds integer identifiers for the default window height and width dimensions.
 */
package com.taldevo.monitorclient;

public final class WindowDimenIds {
	public static final int default_window_height = 0x7f070000;
	public static final int default_window_width = 0x7f070001;
}
