/*
 * Narrows DisplayMonitor to displays whose type is Display.TYPE_WIFI; a null display or any other
 * type, such as a built-in or HDMI screen, does not match.
 */
package com.taldevo.session.monitor;

import android.content.Context;
import android.view.Display;

import com.taldevo.utils.DisplayEventListener;
import com.taldevo.utils.DisplayMonitor;

public class ExternalDisplayFinder extends DisplayMonitor {
    public ExternalDisplayFinder(Context context, DisplayEventListener listener) {
        super(context, listener);
    }

    @Override
    protected boolean isMatchingDisplay(Display display) {
        return display != null && display.getType() == Display.TYPE_WIFI;
    }
}
