/*
 * Holds integer resource ids for the default window height and width.
 */
package com.taldevo.bluetooth;

/**
 * Dimension resource ids
 */
public final class DimenResources {
	public static final int default_window_height=2131165184;
	public static final int default_window_width=2131165185;
}
