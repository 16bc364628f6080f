/*
 * Deprecated wrapper over SessionManagerClient. startSession builds a PeerId from the connection
 * addresses and starts mode 1. The other instance methods ask for the session binder, wrap it with
 * WidockClientSessionStub.asInterface and call it. A null binder means nothing is done, or a null
 * or false result is returned. Any RemoteException is rethrown unchecked.
 */
package com.taldevo.core.session;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.taldevo.connectivity.api.PeerConnectivityInfo;
import com.taldevo.session.widock.RemoteSinkInfo;
import com.taldevo.session.widock.WidockClientSessionStub;
import com.taldevo.utils.PeerId;

/**
 * Adapter over SessionManagerClient.
 */
@Deprecated
public class SessionManagerAdapter {

    public static final String SESSION_INFO_ACTION = "com.taldevo.sessionconfigurationmanager" +
            ".action.SESSION_INFO";
    public static final String EXTRA_SINK_INFO = "com.taldevo.sessionconfigurationmanager" +
            ".extra.SINK_INFO";
    public static final String EXTRA_IS_ELASTIC_UI_SESSION = "com.taldevo.sessionconfigurationmanager." +
            "extra.IS_ELASTIC_UI_SESSION";
    public static final String EXTRA_BEAMING_STATE = "com.taldevo.sessionconfigurationmanager.extra.EXTRA_BEAMING_STATE";

    private static final String TAG = "SessionManagerAdapter";

    /**
     * Masks the two lowest bits of the sink's input-device value.
     */
    private static final int BOTH_ROLES_MASK = 0x03;

    private SessionManagerClient sessionManager;

    public SessionManagerAdapter(Context context) {
        this.sessionManager = new SessionManagerClient(context);
    }

    @Deprecated
    public void startSession(PeerConnectivityInfo connectionInfo) {
        // The PeerId pairs the remote IP with the string form of the local address.
        PeerId peerId = new PeerId(connectionInfo.getIpAddress(), connectionInfo.getLocalIpAddress().toString());
        sessionManager.startSession(peerId, 1);
    }

    @Deprecated
    public void stopSession() {
        try {
            // Each call fetches the binder afresh through a request-reply message, so no binder is
            // cached here.
            IBinder binder = sessionManager.getBinder();
            if (binder != null) {
                WidockClientSessionStub
                        .asInterface(binder)
                        .stopSession();
            }
        } catch(RemoteException e) {
            // Wrapping in RuntimeException lets the deprecated methods keep signatures without
            // throws clauses.
            throw new RuntimeException(e);
        }
    }

    @Deprecated
    public RemoteSinkInfo getSinkInfo() {
        try {
            IBinder binder = sessionManager.getBinder();
            RemoteSinkInfo info = null;
            if(binder!=null) {
                info = WidockClientSessionStub.asInterface(binder).getSinkInfo();
            }

            return info;
        } catch(RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Deprecated
    public boolean isBeaming() {
        try {
            IBinder binder = sessionManager.getBinder();
            // With no binder, the answer is false rather than an exception.
            return binder != null ? WidockClientSessionStub.asInterface(binder).isSessionActive() : false;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Deprecated
    public static boolean hasBothRoles(RemoteSinkInfo sinkInfo) {
        // Both bits must be set. For example, 0x07 & 0x03 is 0x03, giving true, while 0x01 & 0x03
        // is 0x01, giving false. A null sinkInfo also gives false.
        return sinkInfo != null &&
                (sinkInfo.getInputDevices() & BOTH_ROLES_MASK) == BOTH_ROLES_MASK;
    }

}
