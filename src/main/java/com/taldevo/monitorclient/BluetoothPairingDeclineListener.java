/*
 * Handles the decline button of the bluetooth approval dialog by saving the remember checkbox and
 * a false allow flag; unlike accept, it sends no message to the state machine.
 */
package com.taldevo.monitorclient;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

class BluetoothPairingDeclineListener implements DialogInterface.OnClickListener {
    final MonitorClientActivity activity;
    final CheckBox checkBox;

    BluetoothPairingDeclineListener(MonitorClientActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences.Editor editor = activity.getApplicationContext()
                .getSharedPreferences(PrefKeys.PREFS_NAME, 0)
                .edit();
        editor.putBoolean(PrefKeys.KEY_REMEMBER_BLUETOOTH, checkBox.isChecked());
        // With remember also set, SessionState then neither shows the dialog nor sends 6 on later
        // approval requests.
        editor.putBoolean(PrefKeys.KEY_ALLOW_BLUETOOTH, false);
        editor.commit();
    }
}
