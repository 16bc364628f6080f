/*
 * Handles messages for one state of a PairingStateMachine by dispatching on msg.what. Passkey
 * confirmation requests go to the controller, which then moves to its bonding state. Bond changes
 * and remote device updates are forwarded to the controller, and message 7 is deferred.
 */
package com.taldevo.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Message;
import android.util.Log;

import com.android.internal.util.State;

class PairingState extends State {

	final PairingStateMachine controller;

	PairingState(final PairingStateMachine controller) {
		this.controller = controller;
	}

	@Override
	public boolean processMessage(Message msg) {
		boolean handled = true;
		switch (msg.what) {
		case 4: // pairing request
			// Any other variant is only logged, yet the message still counts as handled, so parent
			// states never see it.
			if (msg.arg1 == BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION) {
				controller.handlePairingRequest((BluetoothDevice) msg.obj, msg.arg2);
				controller.transitionTo(controller.bondingState);
			} else {
				Log.e(PairingStateMachine.TAG, "Unsupported pairing variant=" + msg.arg1);
			}
			break;
		case 3: // bond state changed
			controller.onBondStateChanged((BluetoothDevice) msg.obj, msg.arg1, false);
			break;
		case 5:
			// A nonzero arg1 becomes the boolean argument.
			controller.applyRemoteDevice((BluetoothDeviceId) msg.obj, msg.arg1 != 0);
			break;
		case 7:
			controller.dropMessages(7);
			controller.deferMessage(msg);
			break;
		// Returning false lets the parent state process the message.
		default:
			handled = false;
		}
		return handled;
	}
}
