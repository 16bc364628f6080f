package com.taldevo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Runs the steps of KeyguardAppearanceController on the main thread. Codes are the controller's
 * MSG_*: 0 activate (bind), 1 bind timeout, 2 unbind after the keyguard showed, 3 connected (call
 * the keyguard), 4 retry the call, 5 shown, 6 finish without it showing.
 */
class KeyguardHandler extends Handler {

    final KeyguardAppearanceController controller;

    KeyguardHandler(KeyguardAppearanceController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("KeyguardController", "handleMessage " + msg.what + ", tries left " + controller.state);
        switch (msg.what) {
            case 0:
                if (!controller.bindKeyguardService()) {
                    controller.teardown(false);
                }
                break;
            case 1:
            case 6:
                controller.teardown(false);
                break;
            case 2:
                controller.teardown(true);
                break;
            case 3:
            case 4:
                removeMessages(1);
                try {
                    controller.notifyScreenTurnedOn();
                } catch (RuntimeException e) {
                    // Each try already calls the keyguard several times; a few tries later the
                    // request ends as hidden.
                    if (--controller.state > 0) {
                        sendEmptyMessageDelayed(4, KeyguardAppearanceController.DELAY_MEDIUM_MS);
                    } else {
                        sendEmptyMessage(6);
                    }
                }
                break;
            case 5:
                // Lets the keyguard settle before unbinding.
                sendEmptyMessageDelayed(2, KeyguardAppearanceController.DELAY_SHORT_MS);
                break;
        }
    }
}
