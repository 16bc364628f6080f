/*
 * Identifies a remote Bluetooth device either by its address alone or by a name paired with an
 * external id. Each factory leaves the other fields null. PairingStateMachine.matchesDevice checks
 * the address first, then the external id against the stored preferences, then the name.
 */
package com.taldevo.bluetooth;

/**
 * Bluetooth device Id - either address or name.
 */
public final class BluetoothDeviceId {
    public final String address;

    public final String name;

    public final String externalId;
 
    public static BluetoothDeviceId ofAddress(final String address) {
        return new BluetoothDeviceId(address, null, null);
    }

    public static BluetoothDeviceId ofName(final String name, final String deviceExternalId) {
        return new BluetoothDeviceId(null, name, deviceExternalId);
    }

    private BluetoothDeviceId(final String address, final String name, String deviceExternalId) {
        this.address = address;
        this.name = name;
        this.externalId = deviceExternalId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BluetoothDeviceId that = (BluetoothDeviceId) o;

        // Each field is compared null-safely, so two nulls count as equal. For example,
        // ofName("pad", null) equals ofName("pad", null) but not ofName("pad", "x"), and an id
        // built by address never equals one built by name.
        if (address != null ? !address.equals(that.address) : that.address != null) {
            return false;
        }

        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }

        if (externalId != null ? !externalId.equals(that.externalId) : that.externalId != null) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "BluetoothDeviceId{" +
                "address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", deviceExternalId='" + externalId + '\'' +
                '}';
    }
}
