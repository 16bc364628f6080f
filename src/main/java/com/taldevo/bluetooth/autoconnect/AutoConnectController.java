/*
 * Declares what the auto-connect states call on the adapter side: lifecycle, scanning, pairing,
 * connecting, per-device priorities and state broadcasts. AutoConnectSmController implements it
 * and posts its results back as messages. That implementation needs init before the scan calls,
 * because startScan and stopScan use the adapter without a null check.
 */
package com.taldevo.bluetooth.autoconnect;

import android.content.Context;

import com.taldevo.bluetooth.api.BluetoothState;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

public interface AutoConnectController {

  void init(Context context);

  void tearDown();

  void requestState();

  void startScan();

  void stopScan();

  void pair(SimpleBluetoothDevice device);

  void connect(SimpleBluetoothDevice device);

  void onPairingKey(SimpleBluetoothDevice device, int pairingVariant, int pairingKey);

  void abortPairing(SimpleBluetoothDevice device);

  void abortConnection(SimpleBluetoothDevice device);
  
  /**
   * Forget all device priorities
   */
  void resetPriorities();

  
  void lowerPriority(SimpleBluetoothDevice device);
  
  void raisePriority(SimpleBluetoothDevice device);

  void updateState(BluetoothState state);

  void broadcastState(SimpleBluetoothDevice device, int state);

}
