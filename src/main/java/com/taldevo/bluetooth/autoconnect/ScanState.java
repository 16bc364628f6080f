package com.taldevo.bluetooth.autoconnect;

import com.android.internal.util.State;

/**
 * Initial state: stops scanning and requests the Bluetooth state on enter
 */
class ScanState extends State {

  final AutoConnectStateMachine machine;

  ScanState(final AutoConnectStateMachine machine){
    this.machine = machine;
  }

  @Override
  public void enter() {
    super.enter();
    machine.controller.stopScan();
    machine.controller.requestState();
  }
}
