package com.taldevo.utils;

/**
 * Interface to get callbacks about connection status changes.
 */
public interface DisplayEventListener {

	/**
	 * Gets the id of the display that became, or stopped being, the tracked one.
	 */
	public abstract void onDisplayAdded(int display);
	
	public abstract void onDisplayRemoved(int display);
}
