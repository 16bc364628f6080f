package com.taldevo.bluetooth.autoconnect;

import android.os.Message;
import android.util.Log;

import com.android.internal.util.State;
import com.taldevo.bluetooth.api.BluetoothState;

/**
 * Root state: starts the controller, passes Bluetooth state updates to it and
 * stops it on exit.
 */
class InitState extends State {

  final AutoConnectStateMachine machine;

  InitState(AutoConnectStateMachine machine) {
    this.machine = machine;
  }

  @Override
  public void enter() {
    super.enter();
    machine.controller.init(machine.context);
  }

  @Override
  public boolean processMessage(Message msg) {
    super.processMessage(msg);
    boolean handled = true;

    switch (msg.what) {

    case 100: {
      // new Bluetooth state
      BluetoothState state = (BluetoothState) msg.obj;
      machine.controller.updateState(state);
      break;
    }

    case 1: {
      // handled again in the quit state
      machine.deferMessage(msg);
      machine.transitionTo(machine.quitState);
      break;
    }

    default: {
      Log.w(machine.tag, "Unhandled message " + machine.getWhatToString(msg.what));
      handled = false;
    }
    }
    return handled;
  }

  @Override
  public void exit() {
    super.exit();
    machine.controller.tearDown();
  }

}
