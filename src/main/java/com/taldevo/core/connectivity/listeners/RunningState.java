/*
 * Runs the controller's protocol on stateMachine.port for as long as this state is active. The
 * protocol starts on entry and stops on exit, so any transition out stops it. Message 5 returns to
 * idleState, 4 is ignored, 15 forwards a publish response, and 16 creates a connection and moves
 * to connectingState.
 */
package com.taldevo.core.connectivity.listeners;

import android.os.Message;

import com.android.internal.util.State;

class RunningState extends State {

	final NetcastStateMachine stateMachine;

	RunningState(NetcastStateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

	@Override
	public void enter() {
		stateMachine.controller.startProtocol(stateMachine.port);
	}

	@Override
	public void exit() {
		stateMachine.controller.stopProtocol();
	}

	@Override
	public boolean processMessage(Message msg) {
		switch (msg.what) {
			case 5:
				// The transition runs exit(), which stops the protocol.
				stateMachine.transitionTo(stateMachine.idleState);
				return true;

			case 4:
				// Message 4 is consumed without effect rather than passed to the parent state.
				return true;

			case 15:
				stateMachine.controller.sendPublishResponse(msg.obj);
				return true;

			case 16:
				// The controller creates the connection before exit() stops listening.
				stateMachine.controller.createConnection(msg.obj);
				stateMachine.transitionTo(stateMachine.connectingState);

				return true;
		}

		return false;
	}
}
