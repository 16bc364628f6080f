/*
 * An input event that exposes its type, its flags and a long timestamp.
 */
package com.taldevo.services.remoteinput;

public interface TimedInputEvent {
	public int getType();
	public int getFlags();
	public long getTimestamp();
}
