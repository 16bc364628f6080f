/*
 * Tracks whether the default display is wider than it is tall and reports flips to one listener.
 * start stores the listener, registers a ConfigChangeReceiver for configuration-change broadcasts
 * and records the current orientation. The receiver compares each new reading with that stored
 * flag. Sizes come from the display's real size, so system decorations are included.
 */
package com.taldevo.session.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Handler;
import android.view.WindowManager;

public class OrientationMonitor {

    static final String TAG = OrientationMonitor.class.getSimpleName();

    private final Context context;
    private final WindowManager windowManager;
    private BroadcastReceiver receiver = new ConfigChangeReceiver(this);
    private Handler handler;
    boolean landscape;
    OrientationListener listener;

    public OrientationMonitor(Context context) {
        this.context = context;
        // Bound to the constructing thread's looper, so broadcasts are handled on that thread;
        // constructing on a thread without a looper throws.
        this.handler = new Handler();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void start(OrientationListener listener) {
        this.listener = listener;
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED), null, handler);
        landscape = isLandscape();
    }

    /**
     * Call only after start, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public void stop() {
        context.unregisterReceiver(receiver);
    }

    /**
     * Example: a real size of 1920x1080 gives true and 1080x1920 gives false; a square display
     * counts as not landscape.
     */
    public boolean isLandscape() {
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);

        return size.x > size.y;
    }

    public int getWidth() {
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.x;
    }

    public int getHeight() {
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.y;
    }
}
