/*
 * Turns tether, media share and USB state broadcasts into updates of UsbTetheringController's
 * flags, then asks it to recompute and report its state.
 */
package com.taldevo.connectivity.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.util.Log;

class UsbTetheringReceiver extends BroadcastReceiver {
    /**
     * Flags are written straight into the controller's package-private fields before each
     * refreshState call.
     */
    final UsbTetheringController controller;
    UsbTetheringReceiver(UsbTetheringController controller){
        this.controller=controller;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A tether state change alters only the interface lists, so it needs no flag update, just
        // a refresh.
        if (action.equals(ConnectivityManager.ACTION_TETHER_STATE_CHANGED)) {
            Log.v("UsbTetheringSettings", "ACTION_TETHER_STATE_CHANGED");
            this.controller.refreshState();
        } else if (action.equals(Intent.ACTION_MEDIA_SHARED)) {
            Log.v("UsbTetheringSettings", "ACTION_MEDIA_SHARED");
            // Marks storage as shared, which makes tethering unavailable in computeState.
            this.controller.mediaShared = true;
            this.controller.refreshState();
        } else if (action.equals(Intent.ACTION_MEDIA_UNSHARED)) {
            Log.v("UsbTetheringSettings", "ACTION_MEDIA_UNSHARED");
            this.controller.mediaShared = false;
            this.controller.refreshState();
        } else if (action.equals(UsbManager.ACTION_USB_STATE)) {
            Log.v("UsbTetheringSettings", "ACTION_USB_STATE");
            // A missing extra reads as false, so tethering then counts as unavailable.
            this.controller.usbConnected = intent.getBooleanExtra(UsbManager.USB_CONNECTED, false);
            this.controller.refreshState();
        }
    }
}
