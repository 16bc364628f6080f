package com.taldevo.core.connectivity.approxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the AP proxy group, published as a service state with the approxy STARTED/STOPPED
 * broadcasts: the group's SSID, its password and this device's P2P address.
 */
public class ApProxyState implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ApProxyStateCreator();

    public String ssid;
    public String password;
    public String deviceAddress;

    public ApProxyState() {
    }

    ApProxyState(Parcel in) {
        ssid = in.readString();
        password = in.readString();
        deviceAddress = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(password);
        dest.writeString(deviceAddress);
    }

    @Override
    public String toString() {
        return "ApProxyState{ssid='" + ssid + "', deviceAddress='" + deviceAddress + "'}";
    }
}
