/*
 * Binder callback that the keyguard service calls once it has shown. onShown does no work itself;
 * it posts MSG_SHOWN with the value 1 to the controller's handler, so handling runs on that
 * handler's thread.
 */
package com.taldevo.utils;

import android.os.IBinder;
import android.util.Log;

import com.android.internal.policy.IKeyguardShowCallback;

class KeyguardShowCallbackStub extends IKeyguardShowCallback.Stub {

    final KeyguardAppearanceController controller;

    KeyguardShowCallbackStub(KeyguardAppearanceController controller) {
        this.controller = controller;
    }

    @Override
    public void onShown(IBinder iBinder) {
        Log.d("KeyguardController", "KeyguardAppearanceControllerInternal IKeyguardShowCallback:onShown().");
        controller.handler.obtainMessage(KeyguardAppearanceController.MSG_SHOWN, Integer.valueOf(1)).sendToTarget();
    }
}
