package com.taldevo.bluetooth.autoconnect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.util.Log;

import com.taldevo.bluetooth.adapter.BluetoothAdapterWrapper;
import com.taldevo.bluetooth.api.BluetoothState;
import com.taldevo.bluetooth.api.DeviceIds;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;
import com.taldevo.utils.StateMachine;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Controller that pairs with and connects to Bluetooth devices of one specific
 * type through the Bluetooth adapter wrapper, keeps a priority per device and
 * broadcasts state updates. Results are posted as messages to the owning state
 * machine.
 */
class AutoConnectSmController implements AutoConnectController {

  // time allowed for bonding before message 12 fires
  public static final int BOND_TIMEOUT_MS = 40 * 1000;
  // time allowed for connecting before message 14 fires
  public static final int CONNECT_TIMEOUT_MS = 10 * 1000;

  private static final String TAG = "AutoConnectBluetoothDeviceSMController";

  // outer state machine
  final StateMachine stateMachine;

  // device type this instance is dealing with
  final int deviceType;

  // android context
  private Context context;

  // tag associated with the device type
  final String tag;

  // adapter wrapper
  private BluetoothAdapterWrapper adapter;

  // callbacks listener for the adapter wrapper
  private AutoConnectCallbacks callbacks = new AutoConnectCallbacks(this);

  // currently connected device
  private SimpleBluetoothDevice connectedDevice = null;

  // map of devices with assigned priorities, the lower the less priority
  private Map<SimpleBluetoothDevice, Integer> devicePriorities = new HashMap<SimpleBluetoothDevice, Integer>();

  // comparator ordering devices by priority
  private Comparator<SimpleBluetoothDevice> priorityComparator = new DevicePriorityComparator(devicePriorities);

  /**
   * @param deviceType
   * @return fixed tag for the given type
   */
  private static String tagFor(int deviceType) {
    return TAG + "For" + DeviceIds.getName(deviceType);
  }

  /**
   * Creates new controller for a Bluetooth device of a specific type. To
   * initialize it - see the init method
   * 
   * @param stateMachine
   *          outer state machine
   * @param deviceType
   *          device type this controller is responsible for
   */
  AutoConnectSmController(StateMachine stateMachine, int deviceType) {
    this.tag = tagFor(deviceType);
    this.stateMachine = stateMachine;
    this.deviceType = deviceType;
  }

  /**
   * Creates the adapter wrapper, starts it and requests the Bluetooth state.
   * 
   * @param context
   *          Android context
   */
  @Override
  public void init(Context context) {
    Log.v(tag, "init");
    this.context = context;
    adapter = new BluetoothAdapterWrapper(context);
    adapter.setListener(callbacks);
    adapter.start();
    adapter.requestBluetoothState();
    Log.v(tag, "init finished");
  }

  /**
   * Removes pending messages and releases the adapter wrapper.
   */
  @Override
  public void tearDown() {
    Log.v(tag, "tearDown");
    cancelTimeout(6);
    cancelTimeout(7);
    cancelTimeout(11);
    cancelTimeout(12);
    cancelTimeout(13);
    cancelTimeout(14);
    cancelTimeout(15);
    cancelTimeout(16);
    cancelTimeout(17);
    cancelTimeout(20);
    cancelTimeout(30);
    cancelTimeout(31);
    cancelTimeout(100);
    if (adapter != null) {
      adapter.release();
      adapter.setListener(null);
      adapter = null;
    }
    Log.v(tag, "tearDown finished");
  }

  @Override
  public void requestState() {
    if (adapter != null) {
      adapter.requestBluetoothState();
    }
  }

  @Override
  public void startScan() {
    adapter.startScanning();
  }

  @Override
  public void stopScan() {
    adapter.stopScanning();
  }

  @Override
  public void pair(SimpleBluetoothDevice device) {
    Log.d(tag, "Binding device: " + device);
    if (adapter != null && device != null) {
      adapter.pairDevice(device);
    }
    // bond timeout
    stateMachine.sendMessageDelayed(12, device, BOND_TIMEOUT_MS);
  }

  @Override
  public void connect(SimpleBluetoothDevice device) {
    Log.d(tag, "Connecting device: " + device);
    if (adapter == null || device == null || device.getBondState() != BluetoothDevice.BOND_BONDED) {
      // inform the state machine that we won't be connecting to it
      stateMachine.sendMessage(15, device);
      return;
    }
    adapter.connectToDevice(device);
    // connection timeout
    stateMachine.sendMessageDelayed(14, device, CONNECT_TIMEOUT_MS);
  }

  @Override
  public void onPairingKey(SimpleBluetoothDevice device, int pairingVariant, int pairingKey) {
    Log.d(tag, "Enter pairing key");
    String stringKey;
    switch (pairingVariant) {
    case BluetoothDevice.PAIRING_VARIANT_DISPLAY_PIN:
      Log.d(tag, "Enter pin");
    case BluetoothDevice.PAIRING_VARIANT_PIN:
      // without a key choose one according to the priority, 0 when the device has none
      if (pairingKey == Integer.MIN_VALUE) {
        Integer currentPriority = devicePriorities.get(device);
        if (currentPriority == null || currentPriority % 2 == 0) {
          pairingKey = 0;
        } else {
          pairingKey = 1234;
        }
      }
      stringKey = String.format("%04d", pairingKey);
      Log.d(tag, "Setting pin");
      byte[] keyArray = BluetoothDevice.convertPinToBytes(stringKey);
      adapter.setPin(device, keyArray);
      break;
    case BluetoothDevice.PAIRING_VARIANT_DISPLAY_PASSKEY:
      Log.d(tag, "Enter passkey");
    case BluetoothDevice.PAIRING_VARIANT_PASSKEY:
      adapter.setPairingConfirmation(device, true);
      break;
    case BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION:
    case BluetoothDevice.PAIRING_VARIANT_CONSENT:
    case BluetoothDevice.PAIRING_VARIANT_OOB_CONSENT:
      adapter.setPairingConfirmation(device, true);
      break;
    default:
      Log.e(tag, "Incorrect pairing type received, nothing to do");
    }

    broadcastStateWithPin(device, 3, pairingVariant, pairingKey);
    // restart the bond timeout
    cancelTimeout(12);
    stateMachine.sendMessageDelayed(12, device, BOND_TIMEOUT_MS);
  }

  @Override
  public void abortPairing(SimpleBluetoothDevice device) {
    Log.d(tag, "Aborting binding for device: " + device);
    if (adapter != null && device != null) {
      adapter.unpairDevice(device);
    }
  }

  @Override
  public void abortConnection(SimpleBluetoothDevice device) {
    Log.d(tag, "Aborting connection for device: " + device);
    if (adapter != null && device != null) {
      adapter.disconnectDevice(device);
    }
  }

  @Override
  public void lowerPriority(SimpleBluetoothDevice device) {
    changePriority(device, -1);
  }

  @Override
  public void raisePriority(SimpleBluetoothDevice device) {
    changePriority(device, 1);
  }

  /**
   * Changes priority for the given device and logs the operation
   * 
   * @param device
   *          the device
   * @param delta
   *          the delta
   */
  private void changePriority(SimpleBluetoothDevice device, int delta) {
    int priority;
    if (devicePriorities.containsKey(device)) {
      priority = devicePriorities.get(device) + delta;
    } else {
      priority = delta;
    }
    devicePriorities.put(device, priority);
    Log.d(tag, "Changed device priority to " + priority + " for device: " + device);
  }

  /** @see AutoConnectController#resetPriorities() */
  @Override
  public void resetPriorities() {
    Log.d(tag, "Resetting priorities to 0");
    devicePriorities.clear();
  }

  /**
   * Broadcast state.
   * 
   * @param device
   *          the device
   * @param state
   *          the state
   */
  @Override
  public void broadcastState(SimpleBluetoothDevice device, int state) {
    broadcastStateWithPin(device, state, -1, -1);
  }

  /**
   * Broadcasts the state of a device to the current user; for the display pin
   * and display passkey variants a non-negative pin is added.
   */
  private void broadcastStateWithPin(SimpleBluetoothDevice device, int state, int pairingVariant, int pairingPin) {
    Intent stateUpdate = new Intent(AutoConnectIntents.ACTION_STATE_UPDATE);
    stateUpdate.putExtra(AutoConnectIntents.EXTRA_DEVICE_TYPE, deviceType);
    if (device != null && device.getName() != null) {
      stateUpdate.putExtra(AutoConnectIntents.EXTRA_DEVICE_NAME, device.getName());
    }
    stateUpdate.putExtra(AutoConnectIntents.EXTRA_STATE, state);
    if (pairingPin >= 0) {
      // include pairing PIN
      if (pairingVariant == BluetoothDevice.PAIRING_VARIANT_DISPLAY_PASSKEY) {
        stateUpdate.putExtra(AutoConnectIntents.EXTRA_PAIRING_PIN, String.format("%06d", pairingPin));
      } else if (pairingVariant == BluetoothDevice.PAIRING_VARIANT_DISPLAY_PIN) {
        stateUpdate.putExtra(AutoConnectIntents.EXTRA_PAIRING_PIN, String.format("%04d", pairingPin));
      }
    }
    Log.v(tag, "Broadcasting state: " + stateUpdate);
    context.sendBroadcastAsUser(stateUpdate, UserHandle.CURRENT);
  }

  /**
   * Picks the device to work on from a new adapter state.
   * 
   * @param state
   *          adapter's state
   */
  @Override
  public void updateState(BluetoothState state) {
    // devices of the handled type
    Collection<SimpleBluetoothDevice> devices = state.getDevicesOfType(deviceType);
    // devices of unknown type are tried too
    Collection<SimpleBluetoothDevice> unrecognized = state.getDevicesByTypeAndState(DeviceIds.UNKNOWN, BluetoothDevice.BOND_NONE);
    unrecognized.addAll(state.getDevicesByTypeAndState(DeviceIds.UNKNOWN, BluetoothDevice.BOND_BONDING));
    if (unrecognized.size() > 0) {
      Log.w(tag, "Found devices with unknown type, they are probably in error state "
          + "but will try them too: " + unrecognized);
      devices.addAll(unrecognized);
    }
    // there can be no devices
    if (devices.size() > 0) {
      // make sure all devices are mapped to a priority
      initPriorities(devices);
      // sort the devices by priority
      SortedSet<SimpleBluetoothDevice> queue = new TreeSet<SimpleBluetoothDevice>(priorityComparator);
      queue.addAll(devices);
      Log.v(tag, "Bluetooth devices by priority, rising:\n" + queue);
      // highest priority device will be the last in tree set
      SimpleBluetoothDevice highestPriority = queue.last();
      Log.d(tag, "Highest priority device selected: " + highestPriority);
      selectDevice(highestPriority);
    } else {
      // no devices
      stateMachine.sendMessage(6);
    }
    // report whether discovery is running
    stateMachine.sendMessage(state.isDiscovering() ? 31 : 30);
  }

  /**
   * Posts the message matching the state of the selected device.
   * 
   * @param device
   *          the device with the highest priority
   */
  private void selectDevice(SimpleBluetoothDevice device) {
    Integer devicePriority = devicePriorities.get(device);
    // a previously connected device that is no longer the selected connected
    // one is reported as disconnected
    if (connectedDevice != null && (!connectedDevice.equals(device) || device.getConnectionState() != BluetoothProfile.STATE_CONNECTED)) {
      Log.d(tag, "Device disconnected: " + connectedDevice);
      stateMachine.sendMessage(17, connectedDevice);
      connectedDevice = null;
    }
    if (device.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
      // device is connected
      if (connectedDevice == null) {
        connectedDevice = device;
        Log.d(tag, "Device connected, removing connection timeout messages. " + connectedDevice);
        // clear the connection timeout
        cancelTimeout(14);
      }
      stateMachine.sendMessage(16, connectedDevice);
    } else if (device.getBondState() == BluetoothDevice.BOND_BONDED && device.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
      // device is bonded but still not connected
      Log.d(tag, "Found priority " + devicePriority + " bound device: " + device);
      // cancel existing bond timeout
      cancelTimeout(12);
      stateMachine.sendMessage(11, device);
    } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
      // device is not bonded
      Log.d(tag, "Found priority " + devicePriority + " unbound device: " + device);
      stateMachine.sendMessage(7, device);
    } else {
      // intermediate state - wait for the next updates
      Log.d(tag, "Nothing to do, waiting for device with intermediate state: " + device);
    }
  }

  /**
   * Make sure all devices in the collection are mapped to a priority, and if
   * the priority does not exist initialize it to 0.
   * 
   * @param devices
   *          the devices to be initialized
   */
  private void initPriorities(Collection<SimpleBluetoothDevice> devices) {
    for (SimpleBluetoothDevice device : devices) {
      if (!devicePriorities.containsKey(device)) {
        devicePriorities.put(device, 0);
      }
    }
  }

  /**
   * Removes all pending messages of the given type from the state machine's
   * handler.
   * 
   * @param messageType
   *          the type of the message the timeout is related with
   */
  void cancelTimeout(int messageType) {
    if (stateMachine.getHandler() != null) {
      stateMachine.getHandler().removeMessages(messageType);
    }
  }
}
