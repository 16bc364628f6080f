/*
 * Records EULA acceptance in the given preferences and then hides the EULA view.
 */
package com.taldevo.monitorclient;

import android.content.SharedPreferences;
import android.view.View;

class EulaAcceptListener implements View.OnClickListener {
    final MonitorClientActivity activity;
    final SharedPreferences preferences;

    EulaAcceptListener(MonitorClientActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PrefKeys.KEY_EULA_ACCEPTED, true);
        // apply updates the in-memory value at once and writes to disk in the background, so
        // hideEula need not wait.
        editor.apply();
        activity.hideEula();
    }
}
