/*
 * Handles the accept button of the bluetooth approval dialog by saving the user's choice to the
 * shared preference file, then telling the state machine through the given sender that bluetooth
 * is allowed.
 */
package com.taldevo.monitorclient;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.taldevo.utils.MessageSender;

class BluetoothPairingAcceptListener implements DialogInterface.OnClickListener {
    final MonitorClientActivity activity;
    final CheckBox checkBox;
    final MessageSender sender;

    BluetoothPairingAcceptListener(MonitorClientActivity activity, CheckBox checkBox, MessageSender sender) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.sender = sender;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences.Editor editor = activity.getApplicationContext()
                .getSharedPreferences(PrefKeys.PREFS_NAME, 0)
                .edit();
        // With the checkbox ticked, SessionState answers later approval requests from the allow
        // flag without showing the dialog.
        editor.putBoolean(PrefKeys.KEY_REMEMBER_BLUETOOTH, checkBox.isChecked());
        // Stored as true so that a remembered choice makes SessionState send 6 to itself on the
        // next request.
        editor.putBoolean(PrefKeys.KEY_ALLOW_BLUETOOTH, true);
        // commit writes synchronously, so both values are stored before message 6 goes out.
        editor.commit();

        // 6: bluetooth allowed
        MonitorClientActivity.sendMessage(sender, 6);
    }
}
