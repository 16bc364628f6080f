package com.taldevo.bluetooth;

/**
 * String resource ids
 */
public final class StringResources {
	public static final int pin_security=2131099648;
}
