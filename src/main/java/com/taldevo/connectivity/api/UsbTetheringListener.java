/*
 * Receives USB tethering state as three flags: available, enabled and errored.
 */
package com.taldevo.connectivity.api;

public interface UsbTetheringListener {
    void onUsbTetheringStateChanged(boolean usbTetheringAvailable,
                                    boolean usbTetheringEnabled,
                                    boolean usbTetheringErrored) ;

}
