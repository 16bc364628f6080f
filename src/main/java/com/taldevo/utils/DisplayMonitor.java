/*
 * Watches the system display list for one display that a subclass accepts, and reports its arrival
 * and removal to a DisplayEventListener. startListening registers a DisplayListenerAdapter and
 * scans the current displays; after that, the adapter's events keep connectedDisplayId current.
 * Both sides check and set that id under this object's lock, and both call the listener outside
 * the lock.
 */
package com.taldevo.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Display;

public abstract class DisplayMonitor {

	static final String TAG = DisplayMonitor.class.getSimpleName();

	DisplayManager displayManager;
	final DisplayEventListener callback;
	private final Context context;

	/**
	 * Id of the display last reported as added, or -1 when there is none; the adapter reads and
	 * writes it under this object's lock too.
	 */
	int connectedDisplayId = -1;

	private boolean listening;
	
	private DisplayManager.DisplayListener displayListener = new DisplayListenerAdapter(this);

	public DisplayMonitor(Context context, DisplayEventListener callback) {
		this.context = context;
		this.callback = callback;
		
		displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
	}


/**
 * Begin listening for display changes. Invoke the callback if a matching 
 * display is found.
 */
	public void startListening() {
		boolean mirroringDisplayFound = false;
		
		synchronized(this) {
			Log.d(TAG, "startListening() mListening="+listening);
			if (listening) return;
			
			displayManager.registerDisplayListener(displayListener, null);
			listening = true;
			
			// see if it's already active
	        Display[] displays = displayManager.getDisplays(); 
	        if (displays != null) {
	            for (Display display : displays) {
	            	// If several displays match, the id ends on the last one, and only one
	            	// onDisplayAdded call is made after the lock is released.
	            	if (connectedDisplayId != display.getDisplayId() && isMatchingDisplay(display)) {
	            		connectedDisplayId=display.getDisplayId();
	            		mirroringDisplayFound = true;
	            	}
	            }
	        }
		}
		
		if (mirroringDisplayFound) callback.onDisplayAdded(connectedDisplayId);
	}
	
/**
 * Stop listening for display changes. 
 */
	public synchronized void stopListening() {
		Log.d(TAG, "stopListening() mListening="+listening);
		if (listening) {
			displayManager.unregisterDisplayListener(displayListener);
			listening = false;
		}
	}
	

	/**
	 * Subclasses decide which display counts; the adapter passes whatever getDisplay returns,
	 * which is null for an id that no longer exists.
	 */
	protected abstract boolean isMatchingDisplay(Display display);
}
