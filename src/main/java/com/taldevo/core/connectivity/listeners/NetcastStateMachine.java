/*
 * Hierarchical state machine that runs the netcast listener, with its controller, port and
 * source-enabled flag. A root state parents the stopped state and the running state, and the
 * running state parents the published, connection-created and waiting states; a separate quitting
 * state handles halting. Construction builds the tree, sets the initial state and starts the
 * machine, so it is live once the constructor returns.
 */
package com.taldevo.core.connectivity.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import com.android.internal.util.State;
import com.taldevo.utils.QuittingState;
import com.taldevo.utils.StateMachine;

public class NetcastStateMachine extends StateMachine {
    private static final String TAG = "NetcastListenerStateMachine";
    /**
     * Routes AP proxy broadcasts to this machine as message 3.
     */
    BroadcastReceiver apProxyReceiver = new ApProxyStateReceiver(this);
    final Context context;
    final ListenerController controller;
    /**
     * Field initializers run before the constructor body, so these states get this machine while
     * context and controller are still unset and must not read them while being built.
     */
    State connectingState = new ConnectionCreatedState(this);
    /**
     * QuittingState is built with this machine and the value 1.
     */
    State haltState = new QuittingState(this, 1);
    State idleState = new StoppedState(this);
    final int port;
    /**
     * The field named publishedState holds an IdleState, and idleState above holds a StoppedState.
     */
    State publishedState = new IdleState(this);
    State rootState = new ApproxyListeningState(this);
    State runningState = new RunningState(this);
    final boolean sourceEnabled;
    State waitingState = new WaitingState(this);

    public NetcastStateMachine(Context context, String deviceName, boolean sourceEnabled, int port, boolean useApAddress) {
        super("NetcastListenerStateMachine");

        this.context = context;
        // The controller gets this machine so its discovery callbacks and failures come back as
        // messages.
        this.controller = new NetcastController(this, deviceName, useApAddress);
        this.sourceEnabled = sourceEnabled;
        this.port = port;

        // Parents must be added before their children; the halt state has no parent, so it sits
        // outside the root tree.
        addState(this.rootState);
        addState(this.idleState, this.rootState);
        addState(this.runningState, this.rootState);
        addState(this.publishedState, this.runningState);
        addState(this.connectingState, this.runningState);
        addState(this.waitingState, this.runningState);
        addState(this.haltState);

        setDbg(true);
        // The machine begins in the StoppedState held by idleState, under the root state.
        setInitialState(this.idleState);
        start();

        Log.d(TAG, "State machine started");
    }

    @Override
    protected Class getLogClass() {
        return getClass();
    }
}
