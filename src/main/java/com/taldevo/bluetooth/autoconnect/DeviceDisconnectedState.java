package com.taldevo.bluetooth.autoconnect;

import com.android.internal.util.State;

/**
 * The active device got disconnected: tells so and starts over.
 */
class DeviceDisconnectedState extends State {

  final AutoConnectStateMachine machine;

  DeviceDisconnectedState(final AutoConnectStateMachine machine) {
    this.machine = machine;
  }

  @Override
  public void enter() {
    machine.controller.broadcastState(null, AutoConnectIntents.STATE_DISCONNECTED);
    machine.transitionTo(machine.scanState);
  }
}
