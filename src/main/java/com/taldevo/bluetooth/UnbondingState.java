/*
 * Pairing machine state that passes bond state changes to the controller with the unbonding flag
 * set, and leaves for the pairing state only on message 5 for a different device.
 */
package com.taldevo.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.android.internal.util.State;

class UnbondingState extends State {

	final PairingStateMachine controller;

	UnbondingState(final PairingStateMachine controller) {
		this.controller = controller;
	}

	@Override
	public boolean processMessage(Message message) {
		boolean handled = true;
		switch (message.what) {
		case 3: // bond state changed
			controller.onBondStateChanged((BluetoothDevice) message.obj, message.arg1, true);
			break;
		case 5:
			// only a different device leaves this state
			if (!controller.device.equals(message.obj)) {
				controller.deferMessage(message);
				controller.transitionTo(controller.pairingState);
			}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}
}
