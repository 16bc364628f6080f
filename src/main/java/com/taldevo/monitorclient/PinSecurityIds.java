/*
 * Holds the single integer identifier for the pin_security resource.
 */
package com.taldevo.monitorclient;

public final class PinSecurityIds {
	public static final int pin_security = 0x7f060000;
}
