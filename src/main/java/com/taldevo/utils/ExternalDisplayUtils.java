package com.taldevo.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class ExternalDisplayUtils {
	
	/**
	 * True when at least one current display reports type EXTERNAL (HDMI). The loop keeps scanning after a
	 * match.
	 */
	public static boolean hasExternalDisplay(Context context) {
		boolean hasExternalDisplay = false;
		DisplayManager displayManager = new DisplayManager(context);
		Display[] displays = displayManager.getDisplays();
		for (Display display : displays)
			if (display.getType() == Display.TYPE_EXTERNAL) hasExternalDisplay = true;
		return hasExternalDisplay;
	}
	
}
