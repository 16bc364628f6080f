package com.taldevo.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Hands the keyguard service's binder to the controller and asks its handler to call it (code 3,
 * MSG_CONNECT). A service lost while bound ends the request as hidden (code 6, MSG_FINISH).
 */
class KeyguardBindingConnection implements ServiceConnection {

    final KeyguardAppearanceController controller;

    KeyguardBindingConnection(KeyguardAppearanceController controller) {
        this.controller = controller;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("KeyguardController", "keyguard service connected: " + name);
        controller.binder = service;
        controller.bound = true;
        controller.handler.sendEmptyMessage(KeyguardAppearanceController.MSG_CONNECT);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("KeyguardController", "keyguard service disconnected: " + name);
        if (controller.bound) {
            controller.handler.sendEmptyMessage(KeyguardAppearanceController.MSG_FINISH);
        }
    }
}
