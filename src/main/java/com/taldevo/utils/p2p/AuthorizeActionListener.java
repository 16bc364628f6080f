/*
 * Receives the result of the reflective authorizeConnection call that AuthorizationHandler makes,
 * and only logs it, so a failure reason reaches no caller.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

class AuthorizeActionListener implements WifiP2pManager.ActionListener {
    final AuthorizationHandler handler;
    AuthorizeActionListener(AuthorizationHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onSuccess() {
        Log.d("WifiP2pAdapter", "authorizeConnection.onSuccess()");
    }
    @Override
    public void onFailure(int reason) {
        Log.d("WifiP2pAdapter", "authorizeConnection.onFailure(" + reason + ")");
    }
}
