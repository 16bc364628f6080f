/*
 * Mutable result of one UsbTetheringController state computation, filled field by field.
 */
package com.taldevo.connectivity.api;

class UsbTetheringState {
    boolean available =  false;
    boolean tethered =  false;
    boolean errored =  false;
    /**
     * Zero means no tether error recorded for any available USB interface.
     */
    int lastError		 =  0;
    UsbTetheringState(){
    }
}
