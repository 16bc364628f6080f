/*
 * Default listener that WfdInfoAdapter.setWfdInfo uses when given none; it only logs success or
 * the failure reason code.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

final class WfdInfoSetListener implements WifiP2pManager.ActionListener {
    @Override
    public void onSuccess() {
        Log.d("WfdInfoAdapter", "Successfully set wfd information");
    }

    @Override
    public void onFailure(int reason) {
        Log.e("WfdInfoAdapter", "Failed to set wfd information. Reason: " + reason);
    }
}
