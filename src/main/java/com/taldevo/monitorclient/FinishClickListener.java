/*
 * Closes the activity on click, with nothing saved and no message sent to the state machine.
 */
package com.taldevo.monitorclient;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MonitorClientActivity activity;

    FinishClickListener(MonitorClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
