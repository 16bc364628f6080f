package com.taldevo.monitorclient;

import android.content.DialogInterface;
import android.util.Log;

import com.taldevo.utils.MessageSender;

class BluetoothPairingDismissListener implements DialogInterface.OnDismissListener {
    final MonitorClientActivity activity;
    final MessageSender dialog;

    BluetoothPairingDismissListener(MonitorClientActivity activity, MessageSender dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // This runs on any dismissal. Message 7 clears dialogShowing so the next approval request
        // can show a dialog.
        Log.d(MonitorClientActivity.TAG, "BluetoothPairingDialog dismissed");
        // 7: dialog closed
        MonitorClientActivity.sendMessage(dialog, 7);
        activity.dismissDialog(true);
    }
}
