/*
 * Receives adapter listener callbacks, logs them with the controller's tag and turns them into
 * messages on the controller's state machine. State changes become 100, pairing requests become 20
 * with variant and key as arg1 and arg2, and failed bonds or canceled pairings become 13. A null
 * device is logged and dropped. Pairing events are forwarded only for the controller's device type
 * or an unknown type.
 */
package com.taldevo.bluetooth.autoconnect;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.taldevo.bluetooth.api.BluetoothEventListener;
import com.taldevo.bluetooth.api.BluetoothState;
import com.taldevo.bluetooth.api.DeviceIds;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

/**
 * Forwards events of the Bluetooth adapter wrapper to the controller's state
 * machine.
 */
class AutoConnectCallbacks implements BluetoothEventListener {

  final AutoConnectSmController controller;

  AutoConnectCallbacks(AutoConnectSmController controller) {
    this.controller = controller;
  }

  /**
   * Adapter reported new state
   * 
   * @see BluetoothEventListener#onStateChanged(BluetoothState)
   */
  @Override
  public void onStateChanged(BluetoothState state) {
    Log.d(controller.tag, "Got stateChanged");
    // InitState handles 100 by passing the state to the controller's updateState.
    controller.stateMachine.sendMessage(100, state);
  }

  @Override
  public void onDeviceBondStateChanged(SimpleBluetoothDevice device, int bondState, int reason) {
    if (device == null) {
      Log.e(controller.tag, "onDeviceBondStateChanged device is null");
      return;
    }
    Log.d(controller.tag, "Got bond state changed bondState=" + bondState + ", reason=" + reason + ", for: " + device);
    switch (bondState) {
    default:
      break;
    case BluetoothDevice.BOND_NONE:
      // BOND_NONE with a nonzero reason other than Integer.MIN_VALUE counts as a failure; a reason
      // of 0 means plain unbonding, and nothing is sent.
      if (reason != 0 && reason != Integer.MIN_VALUE) {
        // bonding failed: drop the bond timeout and report it
        controller.cancelTimeout(12);
        // The bond timeout is removed first, so a pending 12 does not also fire for the same
        // failed attempt.
        controller.stateMachine.sendMessage(13, device);
      }
      break;
    }
  }

  /** A pairing was canceled */
  @Override
  public void onPairingCanceled(SimpleBluetoothDevice device) {
    if (device == null) {
      Log.e(controller.tag, "onPairingCanceled device is null");
      return;
    }
    Log.d(controller.tag, "Got pairing canceled for " + device);
    // Unknown-type devices are accepted too, matching updateState, which also tries devices of
    // unknown type.
    if (device.getDeviceType() == controller.deviceType || device.getDeviceType() == DeviceIds.UNKNOWN) {
      controller.stateMachine.sendMessage(13, device);
    }
  }

  @Override
  public void onPairingRequest(SimpleBluetoothDevice device, int pairingVariant, int pairingKey) {
    if (device == null) {
      Log.e(controller.tag, "onPairingRequest device is null");
      return;
    }
    Log.d(controller.tag, "Got pairing request for " + device);
    if (device.getDeviceType() == controller.deviceType || device.getDeviceType() == DeviceIds.UNKNOWN) {
      controller.stateMachine.sendMessage(20, pairingVariant, pairingKey, device);
    }
  }
}
