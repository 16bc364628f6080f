/*
 * Callback for the pairing dialog's RMI calls. It logs the method name on success, and the method
 * name and error message on failure, under the dialog's log tag.
 */
package com.taldevo.bluetooth.client;

import android.util.Log;

import com.google.code.gsonrmi.RpcError;
import com.taldevo.rmi.client.RpcCallback;

class RmiCallbackLogger implements RpcCallback {

    final PairingDialogActivity activity;

    RmiCallbackLogger(PairingDialogActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object result, String method) {
        Log.d("BluetoothPairingDialog","onSuccess(): method=" + method );
    }

    @Override
    public void onFailure(RpcError error, String method) {
        Log.d("BluetoothPairingDialog","onFailure(): method=" + method + " error=" + error.message);
    }
}
