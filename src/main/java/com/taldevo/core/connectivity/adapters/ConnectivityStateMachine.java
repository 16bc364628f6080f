/*
 * Runs the Wi-Fi P2P connection lifecycle as a hierarchical state machine, with InitState as
 * parent of ConnectingState, ConnectedState and GroupState, and haltState standing apart. The
 * public ConnectivityAdapter methods only post codes (start 2, stop 5, tear-down 1), which the
 * states handle on the machine's handler thread. The states share this object's fields:
 * ConnectingState creates p2pController, GroupState fills peerInfo and installs groupListener, and
 * InitState releases the controller when the machine leaves for haltState.
 */
package com.taldevo.core.connectivity.adapters;

import android.content.Context;
import android.os.Messenger;

import com.taldevo.core.connectivity.ConnectivityCallback;
import com.taldevo.core.connectivity.ConnectivityAdapter;
import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.core.state.StateClient;
import com.taldevo.utils.MessageSender;
import com.taldevo.utils.PeerId;
import com.taldevo.utils.QuittingState;
import com.taldevo.utils.StateMachine;
import com.taldevo.utils.p2p.AdapterFactory;
import com.taldevo.utils.p2p.DefaultAdapterFactory;
import com.taldevo.utils.p2p.WifiP2pAdapter;
import com.taldevo.utils.p2p.WifiP2pAdapterListener;

public class ConnectivityStateMachine extends StateMachine implements ConnectivityAdapter {

    static final String TAG = ConnectivityStateMachine.class.getSimpleName();

    final Context context;
    /**
     * Null until ConnectingState.enter runs, and reset to null by InitState.exit.
     */
    WifiP2pAdapter p2pController;
    WifiP2pAdapterListener groupListener;
    AdapterFactory controllerFactory;
    StateClient stateBroadcaster = new StateClient();
    /**
     * Peer of the current group, set from code 6 and cleared whenever GroupState exits.
     */
    PeerInfo peerInfo;

    private final Messenger messenger;

    @Override
    protected Class getLogClass() {
        return getClass();
    }

    InitState initState = new InitState(this);
    ConnectingState connectingState = new ConnectingState(this);
    ConnectedState connectedState = new ConnectedState(this);
    GroupState groupState = new GroupState(this);

    QuittingState haltState = new QuittingState(this, 1);

    public ConnectivityStateMachine(Context context) {
        super(TAG);
        this.context = context;

        groupListener = new GroupStateListener(this);

        controllerFactory = new DefaultAdapterFactory();

        // Lets tearDown post its code through MessageSender to this machine's handler.
        messenger = new Messenger(getHandler());

        addState(haltState);

        addState(initState);
        addState(connectingState, initState);
        addState(connectedState, initState);
        addState(groupState, initState);


        setInitialState(connectingState);
        setDbg(true);

        // The base class's start is called explicitly because start() here is overridden to post
        // code 2. The machine begins in connectingState, whose enter creates the controller.
        super.start();
    }

    @Override
    public boolean isConnected() {
        // Always true, independent of the current state.
        return true;
    }

    @Override
    public void disconnectPeer(PeerId peerId) {
    }

    @Override
    public void setName(String connectionName) {
    }

    @Override
    public void stop() {
        sendMessage(5);
    }

    @Override
    public void start() {
        sendMessage(2);
    }

    @Override
    public void disconnectPeer(String connectionName) {
    }

    /**
     * Code 1 is handled by InitState for every child state: it is deferred, then the machine moves
     * to haltState.
     */
    @Override
    public void tearDown( ConnectivityCallback listener) {
        (new MessageSender(messenger)).obtainReply(1);
        if (listener != null) {
            listener.onConnectivityChanged();
        }
    }

    @Override
    public void registerListener(OnStateChangedListener listener) {
        stateBroadcaster.setListener(listener);
    }

}
