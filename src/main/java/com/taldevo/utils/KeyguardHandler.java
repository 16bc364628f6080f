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
            case KeyguardAppearanceController.MSG_ACTIVATE:
                if (!controller.bindKeyguardService()) {
                    controller.teardown(false);
                }
                break;
            case KeyguardAppearanceController.MSG_BIND_TIMEOUT:
            case KeyguardAppearanceController.MSG_FINISH:
                controller.teardown(false);
                break;
            case KeyguardAppearanceController.MSG_UNBIND:
                controller.teardown(true);
                break;
            case KeyguardAppearanceController.MSG_CONNECT:
            case KeyguardAppearanceController.MSG_RETRY:
                removeMessages(KeyguardAppearanceController.MSG_BIND_TIMEOUT);
                try {
                    controller.notifyScreenTurnedOn();
                } catch (RuntimeException e) {
                    // Each try already calls the keyguard several times; a few tries later the
                    // request ends as hidden.
                    if (--controller.state > 0) {
                        sendEmptyMessageDelayed(KeyguardAppearanceController.MSG_RETRY, KeyguardAppearanceController.DELAY_MEDIUM_MS);
                    } else {
                        sendEmptyMessage(KeyguardAppearanceController.MSG_FINISH);
                    }
                }
                break;
            case KeyguardAppearanceController.MSG_SHOWN:
                // Lets the keyguard settle before unbinding.
                sendEmptyMessageDelayed(KeyguardAppearanceController.MSG_UNBIND, KeyguardAppearanceController.DELAY_SHORT_MS);
                break;
        }
    }
}
