/*
 * Client side of the monitor session's remote calls. join opens an RmiClient to the peer, sends
 * this device's MonitorClientInfo through joinSession and stores the SessionCallbacks that
 * JoinCallback and MonitorInfoCallback later report to. notifyRotation and
 * notifyMonitorInfoChanged use the client that join created, and leave tears it down. join must
 * come first, because the other calls use rmiClient and callback without checking them.
 */
package com.taldevo.session.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.taldevo.TaldevoLog;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.connectivity.api.PlatformType;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.rmi.client.RmiClient;

import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class RmiSessionClient {
    static final String TAG = RmiSessionClient.class.getSimpleName();

    private Context context;
    /**
     * Built in join from a fixed prefix followed by the text form of the peer's local IP address,
     * then handed to RmiClient.
     */
    private String sessionKey;
    SessionCallbacks callback;
    RmiClient rmiClient;

    public RmiSessionClient(Context context) {
        this.context = context;
    }


    public void join(SessionCallbacks callback, PeerInfo info,
                     int screenWidth, int screenHeight,
                     String bluetoothAddress,
                     String bluetoothName) {

        this.callback = callback;

        InetAddress destination = info.getParcelable(PeerConnInfo.class).getIpAddress();
        sessionKey = "server_monitor_session" + info.getParcelable(PeerConnInfo.class).getLocalIpAddress().getHostAddress();

        try {
            // Port 6407 is fixed. On IOException, rmiClient keeps its previous value and the
            // session hears the failure through onError, as from a failed joinSession.
            rmiClient = new RmiClient(destination.getHostAddress(), 6407, sessionKey);
        } catch (IOException e) {
            Log.e(TAG, "Error creating rmi client!!!!", e);
            callback.onError();
            return;
        }

        // Millisecond timestamp in the pattern yyyy-MM-dd_HH:mm:ss.SSS. It is appended after a
        // random UUID and two underscores to form the session id, so two joins in the same
        // millisecond still get different ids.
        String sessionId = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS").format(new Date());
        // The client name is the uppercased manufacturer, a space and the model. The app version
        // is the package version code as a string, or 0 when that code cannot be read.
        MonitorClientInfo clientInfo = new MonitorClientInfo(Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL,
                PlatformType.ANDROID.toString(),
                Build.VERSION.RELEASE,
                screenWidth,
                screenHeight,
                bluetoothAddress,
                bluetoothName,
                UUID.randomUUID() + "__" + sessionId,
                String.valueOf(getVersionCode()));


        TaldevoLog.log(TAG, "Sending client info=" + clientInfo);
        rmiClient.invokeLegacy("joinSession", 20, 200, new JoinCallback(this), clientInfo);
    }



    /**
     * A second call finds rmiClient null and does nothing; join must run again before either
     * notify method is used.
     */
    public void leave() {
        if (rmiClient != null) {
            rmiClient.tearDown();
            rmiClient = null;
        }
    }

    /**
     * Sends the flag as an int, 1 for landscape and 0 otherwise; the result is only logged, by
     * LoggingCallback.
     */
    public void notifyRotation(boolean isLandscape) {
        rmiClient.invoke("onRotationChanged", new LoggingCallback(this), isLandscape ? 1 : 0);
    }

    public void notifyMonitorInfoChanged() {
        rmiClient.registerEvent("monitorInfoChanged", new MonitorInfoCallback(this));
    }

    /**
     * Returns 0, after logging the error, when the package manager does not know this package.
     */
    private int getVersionCode() {
        int versionCode = 0;
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo (context.getPackageName(), 0);
            versionCode = info.versionCode;
            Log.i(TAG, "software version code: " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not retrieve software version code! exception:", e);
        }
        return versionCode;
    }
}
