package com.taldevo.bluetooth.autoconnect;

/** Broadcast action and extras used for AutoConnect state updates */
public class AutoConnectIntents {

  /**
   * State update of a Bluetooth device, with the extras EXTRA_DEVICE_TYPE,
   * EXTRA_DEVICE_NAME, EXTRA_STATE and, when a pairing pin is known,
   * EXTRA_PAIRING_PIN
   */
  public static final String ACTION_STATE_UPDATE = "com.taldevo.bluetooth.autoconnect.action.STATE_UPDATE";

  /** Type of the device this state update would be about */
  public static final String EXTRA_DEVICE_TYPE = "com.taldevo.bluetooth.autoconnect.AUTO_CONNECT_BLUETOOTH_DEVICE_TYPE_EXTRA";
  /** Name of the device this state update would be about */
  public static final String EXTRA_DEVICE_NAME = "com.taldevo.bluetooth.autoconnect.AUTO_CONNECT_BLUETOOTH_DEVICE_NAME_EXTRA";
  /** State of the device */
  public static final String EXTRA_STATE = "com.taldevo.bluetooth.autoconnect.AUTO_CONNECT_BLUETOOTH_STATE_EXTRA";
  /** Pairing PIN */
  public static final String EXTRA_PAIRING_PIN = "com.taldevo.bluetooth.autoconnect.AUTO_CONNECT_BLUETOOTH_PAIRING_PIN_EXTRA";

  /** EXTRA_STATE values besides 3, a pairing pin */
  public static final int STATE_DISCONNECTED = 0;
  public static final int STATE_CONNECTING = 1;
  public static final int STATE_CONNECTED = 2;
}
