/*
 * Constants that bound input values to the range 0 to 255, with MID_VALUE 127 in the middle.
 */
package com.taldevo.services.remoteinput;

public class InputLimits {	
	public final static int MIN_VALUE = 0;
	public final static int MID_VALUE = 127;
	public final static int MAX_VALUE = 255;
}
