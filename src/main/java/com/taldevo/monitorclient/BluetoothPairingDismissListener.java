/*
 * Runs when the bluetooth approval dialog goes away: sends message 7 so SessionState clears
 * dialogShowing, then lets the activity close its dialog.
 */
package com.taldevo.monitorclient;

import android.content.DialogInterface;
import android.util.Log;

import com.taldevo.utils.MessageSender;

class BluetoothPairingDismissListener implements DialogInterface.OnDismissListener {
    final MonitorClientActivity activity;
    final MessageSender sender;

    BluetoothPairingDismissListener(MonitorClientActivity activity, MessageSender sender) {
        this.activity = activity;
        this.sender = sender;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Log.d(MonitorClientActivity.TAG, "BluetoothPairingDialog dismissed");
        // 7: dialog closed
        MonitorClientActivity.sendMessage(sender, 7);
        // Message 7 goes out first; without it, launchDialog keeps refusing new dialogs until the
        // session ends.
        activity.dismissDialog(true);
    }
}
