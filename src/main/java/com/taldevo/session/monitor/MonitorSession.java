/*
 * Runs one monitor session as a state machine: public calls and listener events become numbered
 * messages on the machine's own handler, and the states react to them. connect stores the peer and
 * listener and posts message 2. RMI join results arrive as 3 and 4, orientation flips as 5, server
 * info as 6, the Bluetooth permission as 7, and external display add and remove as 8 and 9,
 * through the adapter and listener objects held in fields. The state classes share the session's
 * RMI client, orientation monitor, display finder and peer info through package-visible fields.
 */
package com.taldevo.session.monitor;

import android.content.Context;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.android.internal.util.State;
import com.taldevo.TaldevoLog;
import com.taldevo.bluetooth.PairingStateMachine;
import com.taldevo.bluetooth.BluetoothConnector;
import com.taldevo.core.session.SessionController;
import com.taldevo.core.session.SessionCreatedListener;
import com.taldevo.core.session.SessionHandler;
import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.core.state.StateClient;
import com.taldevo.utils.QuittingState;
import com.taldevo.utils.DisplayEventListener;
import com.taldevo.utils.MessageDispatcher;
import com.taldevo.utils.MessageSender;
import com.taldevo.utils.StateMachine;

import java.util.Collection;

public class MonitorSession extends StateMachine implements SessionController {

    static final String DEFAULT_BLUETOOTH_ADDRESS = "02:00:00:00:00:00";

    static final String TAG = MonitorSession.class.getSimpleName();
    /**
     * Sends peer notifications; registerListener passes its listener to it.
     */
    StateClient stateTracker = new StateClient();
    private final Context context;
    private final Messenger messenger;
    /**
     * Set by connect and read again by StoppedState.exit and broadcastSessionStarted.
     */
    PeerInfo peerInfo;
    SessionCreatedListener sessionListener;
    RmiSessionClient rmiClient;
    OrientationMonitor orientationMonitor;
    MonitorServerInfo serverInfo;
    BluetoothConnector bluetoothConnector;
    PairingStateMachine pairingMachine;
    ExternalDisplayFinder displayFinder;
    boolean bluetoothAllowed = false;

    private State stoppedState = new StoppedState(this);
    private State advertisingState = new AdvertisingState(this);
    private State activeState = new ActiveState(this);
    State deferringState = new DeferringState(this);
    State serverInfoState = new ServerInfoState(this);
    State quittingState = new QuittingState(this, 1);
    SessionCallbacks sessionCallbacks = new SessionCallbackAdapter(this);
    OrientationListener orientationListener = new SessionOrientationListener(this);


    private DisplayEventListener displayListener = new SessionDisplayListener(this);


    public MonitorSession(Context context) {
        super(TAG);
        this.context = context;
        // Built after super(TAG) so getHandler() already returns the machine's handler; messages
        // sent through this messenger are delivered to that handler.
        messenger = new Messenger(getHandler());
        rmiClient = new RmiSessionClient(context);
        orientationMonitor = new OrientationMonitor(context);
        displayFinder = new ExternalDisplayFinder(context, displayListener);
        pairingMachine = new PairingStateMachine(context, true);
        bluetoothConnector = new BluetoothConnector(context);
        // Placeholder server snapshot until a received one replaces it: zero display size, empty
        // address and system version, app version 0, a null passkey and all flags false.
        serverInfo = MonitorServerInfo.createInstanceForMobile(0, 0,
            "",
            false,
            false,
            "",
            0, null, false, false, false);

        // deferringState and serverInfoState are children of activeState
        addState(stoppedState);
        addState(advertisingState, stoppedState);
        addState(activeState, stoppedState);
        addState(deferringState, activeState);
        addState(serverInfoState, activeState);
        // quittingState has no parent, so moving to it leaves the stoppedState tree and runs
        // StoppedState.exit.
        addState(quittingState);

        // advertisingState is a child of stoppedState, so StoppedState.enter runs first on start.
        setInitialState(advertisingState);

        setDbg(true);
        // start() comes last so every state is registered before the machine runs.
        start();
    }

    @Override
    protected Class getLogClass() {
        return getClass();
    }

    public Messenger getMessenger() {
        return messenger;
    }

    @Override
    public void connect(PeerInfo peer, SessionCreatedListener listener) {
        TaldevoLog.log(TAG, "start peerInfo=" + peer);
        peerInfo = peer;
        sessionListener = listener;

        Message message = Message.obtain(null, 2, peer);

        MessageDispatcher.dispatch(getHandler(), message);
    }

    @Override
    public void release() {
        TaldevoLog.log(TAG, "destroy");
        if (getHandler() != null) {
            new MessageSender(getMessenger()).obtainReply(1);
        } else {
            Log.e(TAG, "-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0 CRITICAL ERROR, called destroy in a torn down session state machine ??");
        }
    }

    @Override
    public Collection<Class<? extends SessionHandler>> getHandlerClasses() {
        return null;
    }

    @Override
    public IBinder getBinder() {
        return null;
    }

    @Override
    public void registerListener(OnStateChangedListener listener) {
        stateTracker.setListener(listener);
    }

    public void setBluetoothAllowed(boolean allowed) {
        // Message 7; arg1 is 1 when Bluetooth input is allowed, 0 otherwise.
        sendMessage(7, allowed ? 1 : 0, 0);
    }


    /**
     * Notifies the peer with a fresh PeerInfo that holds only the stored peer id, so connect must
     * have set peerInfo first.
     */
    final void broadcastSessionStarted() {
        stateTracker.notifyPeer(PeerInfo.of(peerInfo.getPeerId()), MonitorActions.ACTION_SESSION_STARTED);
    }

}
