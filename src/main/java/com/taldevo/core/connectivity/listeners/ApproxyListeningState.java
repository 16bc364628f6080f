/*
 * A state of the netcast state machine that, while it is active, listens for the AP proxy started
 * and stopped broadcasts and keeps the controller set up. On entry it registers the machine's
 * shared apProxyReceiver and then inits the controller. On exit it tears the controller down and
 * unregisters the receiver. Its messages either forward proxy state and name updates to the
 * controller, or move the machine to haltState.
 */
package com.taldevo.core.connectivity.listeners;

import android.content.IntentFilter;
import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.core.connectivity.approxy.ApProxyManager;
import com.taldevo.core.connectivity.approxy.ApProxyState;

class ApproxyListeningState extends State {

	final NetcastStateMachine stateMachine;

	ApproxyListeningState(NetcastStateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

	@Override
	public void enter() {
		IntentFilter intentFilter = new IntentFilter(ApProxyManager.ACTION_STARTED);
		intentFilter.addAction(ApProxyManager.ACTION_STOPPED);

		// Only senders that hold this permission can deliver the two actions. The null scheduler
		// makes onReceive run on the context's main thread.
		stateMachine.context.registerReceiver(stateMachine.apProxyReceiver,
				intentFilter,
				"com.taldevo.ACCESS_TALDEVO_COMPONENTS_GLOBAL",
				null);

		stateMachine.controller.init(stateMachine.context);
	}

	@Override
	public void exit() {
		stateMachine.controller.tearDown();
		stateMachine.context.unregisterReceiver(stateMachine.apProxyReceiver);
	}

	@Override
	public boolean processMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// Deferring before the transition puts the message back on the queue, so haltState
				// handles it after entry instead of it being consumed here.
				stateMachine.deferMessage(msg);
				stateMachine.transitionTo(stateMachine.haltState);
				return true;

			case 3:
				stateMachine.controller.setApProxyState((ApProxyState)msg.obj);
				return true;

			case 2:
				stateMachine.controller.setName((String)msg.obj);
				return true;

			case 6:
				stateMachine.transitionTo(stateMachine.haltState);
				return true;
		}

		// Returning false passes any other message to the parent state.
		return false;
	}
}
