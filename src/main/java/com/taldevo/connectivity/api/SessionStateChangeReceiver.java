/*
 * Logs every received intent and logs it a second time when the session type extra equals 1.
 */
package com.taldevo.connectivity.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class SessionStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SessionStateChangeBroadcastReceiver", "intent=" + intent);
        // A missing type extra defaults to -1, so only intents that carry the value 1 are logged
        // twice.
        if (intent.getIntExtra("com.taldevo.sessionconfiguration.extra.session.TYPE", -1) == 1) {
            Log.d("SessionStateChangeBroadcastReceiver", "intent=" + intent);
        }
    }
}
