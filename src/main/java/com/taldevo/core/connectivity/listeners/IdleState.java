/*
 * Overrides no State callbacks, so every message falls through to its parent state.
 */
package com.taldevo.core.connectivity.listeners;

import com.android.internal.util.State;

/**
 * Do nothing
 */
class IdleState extends State {

	final NetcastStateMachine stateMachine;

	IdleState(NetcastStateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

}
