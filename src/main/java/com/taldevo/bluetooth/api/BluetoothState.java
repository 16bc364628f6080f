package com.taldevo.bluetooth.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a Bluetooth adapter: whether it discovers and the devices it knows. Plain fields, so it
 * crosses binders as a Parcelable and RMI as gson.
 */
public class BluetoothState implements Parcelable {

    public static final Parcelable.Creator<BluetoothState> CREATOR = new Parcelable.Creator<BluetoothState>() {
        @Override
        public BluetoothState createFromParcel(Parcel in) {
            return new BluetoothState(in.readInt() != 0, in.createTypedArrayList(SimpleBluetoothDevice.CREATOR));
        }

        @Override
        public BluetoothState[] newArray(int size) {
            return new BluetoothState[size];
        }
    };

    private boolean discovering;
    private List<SimpleBluetoothDevice> devices;

    public BluetoothState(boolean discovering, List<SimpleBluetoothDevice> devices) {
        this.discovering = discovering;
        this.devices = devices;
    }

    public boolean isDiscovering() {
        return discovering;
    }

    /** @return a new list of the devices of the given type */
    public List<SimpleBluetoothDevice> getDevicesOfType(int deviceType) {
        return getDevicesByTypeAndState(deviceType, -1);
    }

    /** @return a new list of the devices of the given type in the given bond state (-1: any) */
    public List<SimpleBluetoothDevice> getDevicesByTypeAndState(int deviceType, int bondState) {
        List<SimpleBluetoothDevice> result = new ArrayList<SimpleBluetoothDevice>();
        for (SimpleBluetoothDevice device : devices) {
            if (device.getDeviceType() == deviceType && (bondState == -1 || device.getBondState() == bondState)) {
                result.add(device);
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(discovering ? 1 : 0);
        dest.writeTypedList(devices);
    }

    @Override
    public String toString() {
        return "BluetoothState{discovering=" + discovering + ", devices=" + devices + '}';
    }
}
