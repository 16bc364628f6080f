package com.taldevo.utils;

import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Display;

/**
 * Call back from the display manager, adapter to ensure our public API doesn't 
 * intrude on details of the system API
 */
class DisplayListenerAdapter implements DisplayManager.DisplayListener {

	final DisplayMonitor owner;
	
    DisplayListenerAdapter(DisplayMonitor owner) {
		this.owner = owner;
	}
	
	@Override
    public void onDisplayAdded(int displayId) {
        boolean addedDisplay = false;
        // DisplayManager.getDisplay returns null for an id that no longer exists, so null can
        // reach isMatchingDisplay.
        Display display = owner.displayManager.getDisplay(displayId);
        Log.d(DisplayMonitor.TAG, "onDisplayAdded: "+displayId+" matchDisplay="+ owner.isMatchingDisplay(display));
        
        // Same check-and-set as startListening, under the same lock, so a display found by both
        // the scan and this event is reported once.
        synchronized (owner) {
            if (owner.connectedDisplayId != displayId && owner.isMatchingDisplay(display)) {
                owner.connectedDisplayId = displayId;
                addedDisplay = true;
            }
        }
        if (addedDisplay) owner.callback.onDisplayAdded(displayId);
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        boolean removedDisplay = false;
        
        // Only the tracked display triggers onDisplayRemoved. Removal of any other display is just
        // logged.
        synchronized (owner) {
        	Log.d(DisplayMonitor.TAG, "onDisplayRemoved: "+displayId+" is the connected one? "+(owner.connectedDisplayId == displayId));
            if (owner.connectedDisplayId == displayId) {
            	owner.connectedDisplayId = -1;
                removedDisplay = true;
            }
        }
        if (removedDisplay) owner.callback.onDisplayRemoved(displayId);
    }

    /**
     * Changes are only logged. connectedDisplayId is not re-evaluated here.
     */
    @Override
    public void onDisplayChanged(int displayId) {
        android.util.Log.d(DisplayMonitor.TAG, "onDisplayChanged "+displayId);
    }
	 
 }
