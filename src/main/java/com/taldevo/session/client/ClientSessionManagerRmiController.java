package com.taldevo.session.client;

import android.content.Context;
import android.util.Log;

import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.rmi.client.RmiClient;
import com.taldevo.rmi2.RmiCallback;
import com.taldevo.utils.PeerId;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Manages the RMI client used to start a session on the remote peer.
 */
public class ClientSessionManagerRmiController {
    static final String TAG = "ClientSessionManagerRmiController";
    private final Context context;
    private RmiClient client;

    /**
     * C'tor
     *
     * @param context Context
     */
    public ClientSessionManagerRmiController(final Context context) {
        this.context = context;
    }

    /**
     * Requires the LOCAL_ID extra and a PeerConnInfo with an address. If either is null, this
     * throws NullPointerException. A new client on port 6407 replaces the stored one, which is
     * torn down first, and the local id is sent as the screen id.
     */
    public void startSession(PeerInfo deviceInfo, int requestId, final RmiCallback callback) {
        PeerId localId = deviceInfo.getExtras().getParcelable("com.taldevo.connectivity.extra.LOCAL_ID");
        InetAddress remoteAddress = deviceInfo.getParcelable(PeerConnInfo.class).getIpAddress();
        String remoteIp = remoteAddress.getHostAddress();

        Log.d(TAG, "startSession, localId=" + localId + ", remoteIp=" + remoteIp);

        String screenId = localId.toString();

        try {
            stopSession();
            client = new RmiClient(remoteIp, 6407, "server_session_manager");
            client.invoke("startSession", new SessionStartCallback(this, requestId, callback),
                    screenId, requestId);
        } catch (IOException e) {
            // Tear the client down so a failed start leaves no open connection, then rethrow
            // unchecked.
            if (client != null) {
                client.tearDown();
                client = null;
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Repeatable: a second call finds client null and does nothing.
     */
    public void stopSession() {
        if (this.client != null) {
            client.tearDown();
            client = null;
        }
    }
}
