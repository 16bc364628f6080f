package com.taldevo.monitorclient;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;

import com.taldevo.core.connectivity.adapters.ConnectivityStateMachine;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.os.servicemanager.ServiceTokenClient;
import com.taldevo.session.monitor.MonitorSession;
import com.taldevo.utils.QuittingState;
import com.taldevo.utils.MessageSender;
import com.taldevo.utils.StateMachine;

/**
 * State machine of the monitor client: waits for a peer, runs the monitor session
 * and shows the input lock and bluetooth dialogs.
 */
class MonitorClientStateMachine extends StateMachine {
    static final String TAG = MonitorClientStateMachine.class.getSimpleName();
    private final Messenger messenger;
    /**
     * waitingForPeerState and sessionState are children of this state. Its enter runs first, and
     * messages they leave unhandled, such as 1, fall through to it.
     */
    private ConnectivityState connectivityState = new ConnectivityState(this);
    WaitingForPeerState waitingForPeerState = new WaitingForPeerState(this);
    SessionState sessionState = new SessionState(this);
    /**
     * Added without a parent, so entering it exits connectivityState and unregisters the broadcast
     * receiver.
     */
    QuittingState quittingState = new QuittingState(this, 1);
    BroadcastReceiver receiver = new MonitorBroadcastReceiver(this);
    final Context context;
    ServiceTokenClient serviceManager;
    ConnectivityStateMachine wifiP2pAdapter;
    PeerInfo peerInfo;
    SharedPreferences preferences;
    MonitorSession session;
    boolean dialogShowing;

    /**
     * Creates a new monitor client state machine.
     *
     * @param context context used for receivers, preferences and the dialog activity
     */
    MonitorClientStateMachine(Context context) {
        super(TAG);

        this.context = context;
        // Built on the machine's handler, so replies from the dialog activity arrive as machine
        // messages.
        messenger = new Messenger(getHandler());
        dialogShowing = false;

        addState(connectivityState);
        addState(waitingForPeerState, connectivityState);
        addState(sessionState, connectivityState);
        addState(quittingState);
        setInitialState(waitingForPeerState);
        setDbg(true);
        preferences = this.context.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        start();
    }

    @Override
    protected Class getLogClass() {
        return getClass();
    }

    public void quitAndWait() {
        MessageSender sender = new MessageSender(messenger);
        sender.obtainReply(1);
    }

    void launchDialog(int type) {
        // Guards against stacking activities. The flag clears on message 7 or when SessionState
        // exits.
        if (dialogShowing) {
            Log.d(TAG, "dialog still appears, not showing.");
        } else {
            Intent intent = new Intent(context, MonitorClientActivity.class);
            Bundle args = new Bundle();
            args.putBinder(PrefKeys.KEY_MESSENGER, messenger.getBinder());
            args.putInt(PrefKeys.KEY_DIALOG_TYPE, type);
            intent.putExtras(args);
            // Needed because the context may be a service, which cannot start an activity without
            // a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dialogShowing = true;
        }
    }

    final void allowAndEnableBluetooth() {
        Log.d(TAG, "allowAndEnableBluetooth");
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        // Uses session, so the caller must run while SessionState holds one. Only its message 6
        // handler calls this.
        session.setBluetoothAllowed(true);
    }
}
