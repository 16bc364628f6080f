/*
 * Each broadcast builds a new RmiClient to port 30100 at the given address and sends one call. The
 * boolean "rtsp" extra, default false, picks the target service. Results arrive later on the
 * shared callback, so the log lines after invoke mean only that the call was sent.
 */
package com.taldevo.rmi.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Test receiver that, over RMI to the device at the intent's "ip" extra, either starts RTSP
 * or makes the device connect to a fixed wifi access point.
 */
public class RemoteWifiConfigureReceiver extends BroadcastReceiver {

    public static final String TAG = "RemoteWifiConfigureTest";
    /**
     * One callback instance serves every broadcast this receiver handles.
     */
    RpcCallback callback = new RemoteWifiCallback(this);

    @Override
    public void onReceive(final Context context, final Intent serviceIntent) {
        Log.d(TAG, "onReceive()");
        if(serviceIntent.getBooleanExtra("rtsp",false)) {
            Log.d(TAG, "starting rtsp with listener...");
            // Catches the IOException the client constructor may throw, and its RuntimeException
            // for a host that makes an invalid URI; both are only printed.
            try {
                String ip = serviceIntent.getStringExtra("ip");
                new RmiClient(ip, 30100, "rtspControl")
                            .invoke("startRTSP",callback, new Object[0]);
                Log.d(TAG, "rtsp started");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Log.d(TAG, "configuring wifi...");
                String ip = serviceIntent.getStringExtra("ip");
                new RmiClient(ip, 30100, "wifiConfigure")
                        .invoke("connectAP", callback, new Object[]{"ExampleNetwork", "WIFI_PASSWORD"});
                Log.d(TAG, "configure wifi done");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
