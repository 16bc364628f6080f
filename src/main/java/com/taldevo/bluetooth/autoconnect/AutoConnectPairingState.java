package com.taldevo.bluetooth.autoconnect;

import android.os.Message;
import android.util.Log;

import com.android.internal.util.State;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

/**
 * Parent of the states working towards a connected device: it scans while there is nothing to
 * do, pairs the selected unbonded device, connects the selected bonded one, and falls back to
 * scanning, with the device's priority lowered, when a bond or connection fails or times out.
 */
class AutoConnectPairingState extends State {

  final AutoConnectStateMachine machine;

  AutoConnectPairingState(final AutoConnectStateMachine machine) {
    this.machine = machine;
  }

  @Override
  public boolean processMessage(Message msg) {
    final SimpleBluetoothDevice device = msg.obj instanceof SimpleBluetoothDevice ? (SimpleBluetoothDevice) msg.obj : null;
    switch (msg.what) {
      case 6:
      case 30:
        // no device to work on, or discovery stopped
        machine.controller.startScan();
        return true;
      case 31:
        return true;
      case 7:
        machine.controller.pair(device);
        machine.transitionTo(machine.pairingRequestState);
        return true;
      case 11:
        machine.deferMessage(msg);
        machine.transitionTo(machine.bondedState);
        return true;
      case 20:
        // the device asks for pairing on its own
        machine.deferMessage(msg);
        machine.transitionTo(machine.pairingRequestState);
        return true;
      case 16:
        machine.controller.raisePriority(device);
        machine.controller.broadcastState(device, AutoConnectIntents.STATE_CONNECTED);
        machine.transitionTo(machine.activeState);
        return true;
      case 17:
        machine.transitionTo(machine.deviceDisconnectedState);
        return true;
      case 12:
      case 13:
        Log.d(machine.tag, "Bonding failed: " + device);
        machine.controller.abortPairing(device);
        machine.controller.lowerPriority(device);
        machine.transitionTo(machine.scanState);
        return true;
      case 14:
      case 15:
        Log.d(machine.tag, "Connecting failed: " + device);
        machine.controller.abortConnection(device);
        machine.controller.lowerPriority(device);
        machine.transitionTo(machine.scanState);
        return true;
      default:
        return false;
    }
  }
}
