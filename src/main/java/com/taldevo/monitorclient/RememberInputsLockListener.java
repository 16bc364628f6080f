/*
 * Handles a button of the input lock dialog by saving only the remember checkbox; once it is
 * stored as true, SessionState stops launching the dialog on later lock changes.
 */
package com.taldevo.monitorclient;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

class RememberInputsLockListener implements DialogInterface.OnClickListener {
    final MonitorClientActivity activity;
    final CheckBox checkBox;

    RememberInputsLockListener(MonitorClientActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences.Editor editor = activity.getApplicationContext()
                .getSharedPreferences(PrefKeys.PREFS_NAME, 0)
                .edit();
        editor.putBoolean(PrefKeys.KEY_REMEMBER_INPUTS_LOCK,
                checkBox.isChecked());
        // commit writes synchronously before returning.
        editor.commit();
    }
}
