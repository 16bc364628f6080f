package com.taldevo.monitorclient;

/**
 * Preference file name and keys, and the extras keys passed to the dialog activity.
 */
public class PrefKeys {
    /**
     * Renaming a key orphans values already saved under the old string, and every read shown then
     * falls back to false.
     */
    static final String KEY_EULA_ACCEPTED = "eulaAccepted";
    static final String KEY_REMEMBER_BLUETOOTH = "rememberBluetooth";
    static final String KEY_ALLOW_BLUETOOTH = "allowBluetooth";
    static final String KEY_REMEMBER_INPUTS_LOCK = "rememberInputsLock";
    static final String PREFS_NAME = "taldevo.monitor_ui_settings";
    static final String KEY_MESSENGER = "kMessenger";
    static final String KEY_DIALOG_TYPE = "kDialogType";
}
