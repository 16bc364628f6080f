package com.taldevo.bluetooth.autoconnect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders devices by connection state, bond state and the priority map.
 */
class DevicePriorityComparator implements Comparator<SimpleBluetoothDevice> {

  private final Map<SimpleBluetoothDevice, Integer> priorities;

  @Override
  public int compare(SimpleBluetoothDevice lhs, SimpleBluetoothDevice rhs) {
    return comparePriority(lhs, rhs);
  }

  DevicePriorityComparator(Map<SimpleBluetoothDevice, Integer> priorities) {
    this.priorities = priorities;
  }

  /**
   * Compare SimpleBluetoothDevice priorities.
   * 
   * @param d1
   * @param d2
   * @return the comparable value
   */
  public int comparePriority(SimpleBluetoothDevice d1, SimpleBluetoothDevice d2) {
    // connecting or connected devices rank higher
    int d1state = d1.getConnectionState();
    int d2state = d2.getConnectionState();
    boolean connected1 = d1state == BluetoothProfile.STATE_CONNECTED || d1state == BluetoothProfile.STATE_CONNECTING;
    boolean connected2 = d2state == BluetoothProfile.STATE_CONNECTED || d2state == BluetoothProfile.STATE_CONNECTING;
    if (connected1 == connected2) {
      // devices that are bonding rank higher
      int d1bondState = d1.getBondState();
      int d2bondState = d2.getBondState();
      if (d1bondState != d2bondState) {
        if (d1bondState == BluetoothDevice.BOND_BONDING) {
          return 1;
        }
        if (d2bondState == BluetoothDevice.BOND_BONDING) {
          return -1;
        }
      }
      // the rest is priority map
      int d1priority = priorities.get(d1);
      int d2priority = priorities.get(d2);
      if (d1priority != d2priority) {
        return d1priority - d2priority;
      } else if (d1bondState != d2bondState) {
        return d1bondState - d2bondState;
      }
      // two devices are interchangeable
      return 0;
    } else if (connected1) {
      return 1;
    } else if (connected2) {
      return -1;
    }
    return 0;
  }
}
