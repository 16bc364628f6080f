package com.taldevo.utils.p2p;

/**
 * Role of this device in Miracast
 */
public enum P2pRole {
	/**
	 * On connect, SOURCE sets miracast mode 1 and SINK mode 2. BASIC never changes the mode.
	 */
	BASIC,
	SINK,
	SOURCE;
}
