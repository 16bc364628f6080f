/*
 * Callback for pointer presses and releases at integer x and y coordinates.
 */
package com.taldevo.services.remoteinput;

public interface PointerEventListener {
	public void onPointerPressed(int x, int y);
	public void onPointerReleased(int x, int y);
}
