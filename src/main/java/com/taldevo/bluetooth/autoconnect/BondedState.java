package com.taldevo.bluetooth.autoconnect;

import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

/**
 * A bonded device was selected: it is connected, and the machine waits for the connection.
 */
class BondedState extends State {

  final AutoConnectStateMachine machine;

  BondedState(final AutoConnectStateMachine machine) {
    this.machine = machine;
  }

  @Override
  public boolean processMessage(Message msg) {
    if (msg.what != 11) {
      return false;
    }
    SimpleBluetoothDevice device = (SimpleBluetoothDevice) msg.obj;
    machine.controller.broadcastState(device, AutoConnectIntents.STATE_CONNECTING);
    machine.controller.connect(device);
    machine.transitionTo(machine.bondWaitState);
    return true;
  }
}
