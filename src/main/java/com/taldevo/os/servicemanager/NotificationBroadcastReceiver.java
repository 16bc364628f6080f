/*
 * Handles the disconnect action of the default foreground notification, whose pending broadcast
 * targets this receiver. It opens a Wi-Fi P2P channel on the main looper and asks the framework to
 * remove the current P2P group. The channel and action results go to the two listener classes.
 */
package com.taldevo.os.servicemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.util.Log;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "Disconnect clicked");
        WifiP2pManager wm = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        // A new channel is opened on every click, because the receiver keeps no state between
        // broadcasts.
        WifiP2pManager.Channel c =
                wm.initialize(context, Looper.getMainLooper(), new WifiChannelListener(this));

        wm.removeGroup(c, new WifiActionListener(this));
    }
}
