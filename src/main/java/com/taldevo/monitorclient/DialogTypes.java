/*
 * Values passed as the dialog type extra so the activity knows which dialog to show.
 */
package com.taldevo.monitorclient;

/**
 * Dialog identifiers.
 */
class DialogTypes {
    public static final int INPUT_LOCK_DIALOG = 100;
    public static final int BLUETOOTH_DIALOG = 200;
}
