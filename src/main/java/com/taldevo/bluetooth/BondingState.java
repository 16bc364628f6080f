/*
 * Pairing machine state that turns message 7 into message 8, delayed by PAIRING_TIMEOUT_MS while
 * activePairing is set. On message 8 it confirms the pairing request with the device and arg1 and
 * moves to the pairing state, and it defers messages 4 and 5 to be handled there. Leaving clears
 * the pairing device and passkey.
 */
package com.taldevo.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.android.internal.util.State;

class BondingState extends State {
	final PairingStateMachine controller;

	BondingState(final PairingStateMachine controller) {
		this.controller = controller;
	}

	@Override
	public void enter() {
		controller.dropMessages(8);
	}

	@Override
	public boolean processMessage(Message message) {
		boolean handled = true;
		switch (message.what) {
		case 7:
			// Dropping first keeps at most one message 8 pending, so a newer message 7 replaces an
			// earlier one.
			controller.dropMessages(8);
			// re-post as message 8, delayed while a pairing is active
			if (controller.activePairing) {
				controller.sendMessageDelayed(8, message.arg1, 0, message.obj, PairingStateMachine.PAIRING_TIMEOUT_MS);
			} else {
				controller.sendMessage(8, message.arg1, 0, message.obj);
			}
			break;
		case 8:
			controller.confirmPairingRequest((BluetoothDeviceId) message.obj, message.arg1);
			controller.transitionTo(controller.pairingState);
			break;
		case 3: // bond state changed
			controller.onBondStateChanged((BluetoothDevice) message.obj, message.arg1, false);
			break;
		case 4: // pairing request
			controller.deferMessage(message);
			controller.transitionTo(controller.pairingState);
			break;
		case 5:
			controller.deferMessage(message);
			controller.transitionTo(controller.pairingState);
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	public void exit() {
		controller.pairingDevice = null;
		controller.passkey = -1;
	}
}
