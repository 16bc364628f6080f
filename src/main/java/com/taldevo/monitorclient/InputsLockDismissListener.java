/*
 * Runs when the input lock dialog goes away: sends message 7 so SessionState clears dialogShowing
 * and a later lock change can show a dialog again, then lets the activity close its dialog.
 */
package com.taldevo.monitorclient;

import android.content.DialogInterface;
import android.util.Log;

import com.taldevo.utils.MessageSender;

class InputsLockDismissListener implements DialogInterface.OnDismissListener {
    final MonitorClientActivity activity;
    final MessageSender sender;

    InputsLockDismissListener(MonitorClientActivity activity, MessageSender sender) {
        this.activity = activity;
        this.sender = sender;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Log.d(MonitorClientActivity.TAG, "InputsLockDialog dismissed");
        // 7: dialog closed
        MonitorClientActivity.sendMessage(sender, 7);
        activity.dismissDialog(true);
    }
}
