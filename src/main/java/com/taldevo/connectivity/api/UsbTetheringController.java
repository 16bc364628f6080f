/*
 * Tracks whether USB tethering is available, active or failing, and reports this as three flags to
 * one listener. The constructor fetches the tetherable USB interface patterns, registers one
 * receiver for tether state, USB state and media share broadcasts, and computes the first state.
 * Each broadcast updates the usbConnected or mediaShared flag and calls refreshState, which asks
 * ConnectivityManager for the interface lists, matches them against the USB patterns and maps the
 * result to a listener call. tearDown unregisters the receiver and drops the listener, after which
 * no more notifications are sent.
 */
package com.taldevo.connectivity.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.util.Log;

public class UsbTetheringController {
    private static final String TAG = "UsbTetheringSettings";
    private static final int NO_FLAGS = 0;

    private final Context context;
    private UsbTetheringListener listener;
    /**
     * Written by UsbTetheringReceiver from USB state broadcasts and read in computeState.
     */
    boolean usbConnected;
    /**
     * Set true and false by media shared and unshared broadcasts; while true, USB tethering counts
     * as unavailable.
     */
    boolean mediaShared;
    /**
     * Fetched once here; computeState relies on these patterns to pick USB interfaces out of every
     * interface list.
     */
    private final String[] tetherableUsbRegexes;
    private UsbTetheringReceiver stateReceiver;

    public UsbTetheringController(Context context, UsbTetheringListener listener) {
        Log.d(TAG, "UsbTetheringSettings ctr");
        this.context = context;
        this.listener = listener;
        final ConnectivityManager cm =
                (ConnectivityManager) this.context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // If ConnectivityManager returns no patterns, no interface ever counts as USB, so
        // tethered, errored and lastError stay at their defaults.
        tetherableUsbRegexes = cm.getTetherableUsbRegexs();
        stateReceiver = new UsbTetheringReceiver(this);
        IntentFilter stateFilter = new IntentFilter(ConnectivityManager.ACTION_TETHER_STATE_CHANGED);
        // The tether state broadcast is sticky, so registering returns its last value, which is
        // replayed below.
        Intent stickyIntent = this.context.registerReceiver(stateReceiver, stateFilter);
        final IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_STATE);
        // The same receiver instance is registered for all three filters, so one
        // unregisterReceiver in tearDown removes every registration.
        this.context.registerReceiver(stateReceiver, usbFilter);
        final IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_UNSHARED);
        // Media share broadcasts carry a file data URI, so without this scheme the filter would
        // not match them.
        mediaFilter.addDataScheme("file");
        if(stickyIntent!=null){
            // Replays the last tether state at once instead of waiting for the next change.
            stateReceiver.onReceive(this.context, stickyIntent);
        }
        this.context.registerReceiver(stateReceiver, mediaFilter);
        // Sends an initial state even when there was no sticky intent.
        refreshState();
    }

    public void tearDown(){
        Log.d(TAG, "tearDown");
        if(stateReceiver!=null){
            // Nulling the receiver makes a second tearDown call do nothing.
            this.context.unregisterReceiver(stateReceiver);
            stateReceiver=null;
        }
        // With no listener, later refreshState calls still compute a state but notify nobody.
        listener=null;

    }
    public void setUsbTethering(boolean enabled) {
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.setUsbTethering(enabled) == ConnectivityManager.TETHER_ERROR_NO_ERROR) {
            Log.d(TAG, "Set usb tethering to " + enabled);
        } else {
            Log.e(TAG, "Error setting usb tethering to " + enabled);
        }
    }
    /**
     * Enables tethering when it is off and available, disables it when it is on, and does nothing
     * when it is off and unavailable.
     */
    public void toggleUsbTethering(){
        UsbTetheringState state = computeState();
        if (!state.tethered && state.available) {
            setUsbTethering(true);
        } else if (state.tethered) {
            setUsbTethering(false);
        }
    }
    /**
     * Package-private so UsbTetheringReceiver can call it after each broadcast.
     */
    final void refreshState() {
        dispatchState(computeState());
    }
    private UsbTetheringState computeState() {
        UsbTetheringState state = new UsbTetheringState();
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final String[] available = cm.getTetherableIfaces();
        final String[] tethered = cm.getTetheredIfaces();
        final String[] errored = cm.getTetheringErroredIfaces();
        // Available needs USB connected and media not shared; for example, connected with media
        // shared gives false.
        state.available = usbConnected && !mediaShared;
        state.lastError = 0;
        // Scans each available interface against each pattern and keeps only the first non-zero
        // error found; a later match never overwrites it.
        for (String s : available) {
            for (String regex : tetherableUsbRegexes) {
                if (s.matches(regex)) {
                    if (state.lastError == 0){
                        state.lastError = cm.getLastTetherError(s);
                    }
                }
            }
        }
        state.tethered = false;
        // Any tethered interface matching any pattern sets tethered; the loop does not stop early.
        for (String s : tethered) {
            for (String regex : tetherableUsbRegexes) {
                if (s.matches(regex)){
                    state.tethered = true;
                }
            }
        }
        state.errored = false;
        // Same matching as above, applied to the list of interfaces in error.
        for (String s : errored) {
            for (String regex : tetherableUsbRegexes) {
                if (s.matches(regex)){
                    state.errored = true;
                }
            }
        }
        return state;
    }
    /**
     * Checks in priority order: tethered, then available, then errored. For example, tethered with
     * errored also true sends (true, true, false), and available with lastError 3 sends (true,
     * false, true).
     */
    private void dispatchState(UsbTetheringState state) {
        if (state.tethered) {
            notifyListener(true, true, false);
        } else if (state.available) {
            notifyListener(true, false, state.lastError != 0);
        } else if (state.errored) {
            notifyListener(false, false, true);
        } else {
            notifyListener(false, false, false);
        }

    }

    private void notifyListener(boolean usbTetheringAvailable,
                                boolean usbTetheringEnabled,
                                boolean usbTetheringErrored) {

        // The listener is null after tearDown, so late broadcasts are ignored.
        if (listener != null) {
            Log.d(TAG, "Notifying of a state change: " +
                    "usbTetheringAvailable=" + usbTetheringAvailable + ", " +
                    "usbTetheringEnabled=" + usbTetheringEnabled + ", " +
                    "usbTetheringErrored=" + usbTetheringErrored);
            listener.onUsbTetheringStateChanged(usbTetheringAvailable,
                    usbTetheringEnabled, usbTetheringErrored);
        }
    }
}
