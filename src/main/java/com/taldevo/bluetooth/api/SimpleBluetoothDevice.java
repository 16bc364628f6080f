/*
 * Five private fields with getters and no setters. They are written to a Parcel in one fixed order
 * and read back by CREATOR in that same order, which is also the constructor's argument order.
 * Equality and hashing use the address string alone.
 */
package com.taldevo.bluetooth.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Snapshot of a Bluetooth device: plain fields, so it crosses binders as a Parcelable and RMI as
 * gson. Equal by address only, so a device keeps its identity across successive states.
 */
public class SimpleBluetoothDevice implements Parcelable {

    public static final Parcelable.Creator<SimpleBluetoothDevice> CREATOR = new Parcelable.Creator<SimpleBluetoothDevice>() {
        @Override
        public SimpleBluetoothDevice createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the five reads follow writeToParcel's
            // order exactly; reordering either side swaps fields silently.
            return new SimpleBluetoothDevice(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public SimpleBluetoothDevice[] newArray(int size) {
            return new SimpleBluetoothDevice[size];
        }
    };

    private String address;
    private String name;
    /** One of the DeviceIds types, 0 when unknown. */
    private int deviceType;
    /** BluetoothDevice.BOND_* */
    private int bondState;
    /** BluetoothProfile.STATE_* */
    private int connectionState;

    public SimpleBluetoothDevice(String address, String name, int deviceType, int bondState, int connectionState) {
        this.address = address;
        this.name = name;
        this.deviceType = deviceType;
        this.bondState = bondState;
        this.connectionState = connectionState;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getBondState() {
        return bondState;
    }

    public int getConnectionState() {
        return connectionState;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null address into the text null, so two devices with null
        // addresses are equal; a null o fails instanceof and gives false.
        return o instanceof SimpleBluetoothDevice && String.valueOf(address).equals(String.valueOf(((SimpleBluetoothDevice) o).address));
    }

    @Override
    public int hashCode() {
        // Hashes the same string equals compares, so equal devices hash alike.
        return String.valueOf(address).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match createFromParcel: two strings, then three ints.
        dest.writeString(address);
        dest.writeString(name);
        dest.writeInt(deviceType);
        dest.writeInt(bondState);
        dest.writeInt(connectionState);
    }

    @Override
    public String toString() {
        // Type is printed by name, bond and connection states as raw ints.
        return "SimpleBluetoothDevice{" + address + ", name=" + name + ", type=" + DeviceIds.getName(deviceType)
                + ", bond=" + bondState + ", connection=" + connectionState + '}';
    }
}
