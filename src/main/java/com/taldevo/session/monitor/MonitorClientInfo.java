/*
 * Describes this device to the monitor server when it joins a session: its model name, platform,
 * screen size, Bluetooth identity, session id and app version. It travels as a Parcelable, so
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * with the info version first. CREATOR is how the platform rebuilds an instance from a parcel.
 * RmiSessionClient.join builds one with the full constructor and passes it as the joinSession
 * argument.
 */
package com.taldevo.session.monitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldevo.connectivity.api.PlatformType;

public class MonitorClientInfo implements Parcelable {
    /**
     * Format version of this record: 0 by default, VERSION when built by the field constructors,
     * or whatever value the parcel carried.
     */
    private int mClientInfoVersion = 0;
    private String mClientName;
    /**
     * Kept as a plain string so the parcel carries a name; getPlatformType turns it back into a
     * PlatformType.
     */
    private String mPlatformType;
    private String mPlatformVersion;
    private int mScreenWidth;
    private int mScreenHeight;
    private String mInterfaceName;
    private String mSsid;
    private int mFrequency;
    private String mBluetoothAddress;
    private String mBluetoothName;
    private String mSessionId;
    private String mAppVersion;

    /**
     * Version stamped into each instance built from fields rather than from a parcel.
     */
    public static final int VERSION = 1;


    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Parcelable.Creator<MonitorClientInfo> CREATOR = new Parcelable.Creator<MonitorClientInfo>() {
        public MonitorClientInfo createFromParcel(Parcel in) {
            return new MonitorClientInfo(in);
        }

        public MonitorClientInfo[] newArray(int size) {
            return new MonitorClientInfo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: the version, three strings, width and
     * height, ssid before interface name, frequency, then the two Bluetooth strings, the session
     * id and the app version. Changing the order on one side only shifts every later field.
     */
    public MonitorClientInfo(Parcel in) {
        mClientInfoVersion = in.readInt();

        mClientName = in.readString();
        mPlatformType = in.readString();
        mPlatformVersion = in.readString();
        mScreenWidth = in.readInt();
        mScreenHeight = in.readInt();
        mSsid = in.readString();
        mInterfaceName = in.readString();
        mFrequency = in.readInt();
        mBluetoothAddress = in.readString();
        mBluetoothName = in.readString();
        mSessionId = in.readString();
        mAppVersion = in.readString();
    }

    /**
     * Sets the version to VERSION. The ssid, interface name and frequency are not parameters here,
     * so they keep their defaults and are parcelled as null and 0.
     */
    public MonitorClientInfo(String clientName, String platformType, String platformVersion,
                              int screenWidth, int screenHeight,
                              String bluetoothAddress,
                              String bluetoothName,String sessionId,String appVersion) {
        mClientInfoVersion = VERSION;
        mClientName = clientName;
        mPlatformType = platformType;
        mPlatformVersion = platformVersion;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mBluetoothAddress = bluetoothAddress;
        mBluetoothName = bluetoothName;
        mSessionId = sessionId;
        mAppVersion = appVersion;
    }

    /**
     * Same as the full constructor, with the app version fixed to the string NONE.
     */
    public MonitorClientInfo(String clientName, String platformType, String platformVersion,
                                  int screenWidth, int screenHeight,
                                  String bluetoothAddress,
                                  String bluetoothName,String sessionId) {
        this(clientName, platformType, platformVersion, screenWidth, screenHeight, bluetoothAddress, bluetoothName, sessionId,"NONE");
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mClientInfoVersion);
        parcel.writeString(mClientName);
        parcel.writeString(mPlatformType);
        parcel.writeString(mPlatformVersion);
        parcel.writeInt(mScreenWidth);
        parcel.writeInt(mScreenHeight);
        parcel.writeString(mSsid);
        parcel.writeString(mInterfaceName);
        parcel.writeInt(mFrequency);
        parcel.writeString(mBluetoothAddress);
        parcel.writeString(mBluetoothName);
        parcel.writeString(mSessionId);
        parcel.writeString(mAppVersion);
    }

    public int getClientInfoVersion() {
        return mClientInfoVersion;
    }

    public String getClientName() {
        return mClientName;
    }

    /**
     * Matches the stored string case-insensitively, so "android" gives ANDROID. A null or unknown
     * name gives TALDEVO_UNKNOWN instead of throwing.
     */
    public PlatformType getPlatformType() {
        if (mPlatformType == null) return PlatformType.TALDEVO_UNKNOWN;

        try {
            return PlatformType.valueOf(mPlatformType.toUpperCase());
        } catch (IllegalArgumentException e) {
        }

        // if platform is unknown then return unknown platform
        return PlatformType.TALDEVO_UNKNOWN;
    }

    public String getPlatformVersion() {
        return mPlatformVersion;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public String getInterfaceName() {
        return mInterfaceName;
    }

    public String getSsid() {
        return mSsid;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public String getBluetoothAddress() {
        return mBluetoothAddress;
    }

    public String getBluetoothName() {
        return mBluetoothName;
    }

    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public String toString() {
        // Shows the raw platform string rather than the parsed PlatformType.
        return "MonitorClientInfo{" +
                "mClientInfoVersion=" + mClientInfoVersion +
                ", mClientName='" + mClientName + '\'' +
                ", mPlatformType='" + mPlatformType + '\'' +
                ", mPlatformVersion='" + mPlatformVersion + '\'' +
                ", mScreenWidth=" + mScreenWidth +
                ", mScreenHeight=" + mScreenHeight +
                ", mSsid='" + mSsid + '\'' +
                ", mInterfaceName='" + mInterfaceName + '\'' +
                ", mFrequency=" + mFrequency +
                ", mBluetoothAddress='" + mBluetoothAddress + '\'' +
                ", mBluetoothName='" + mBluetoothName + '\'' +
                ", mSessionId='" + mSessionId + '\'' +
                ", mAppVersion='" + mAppVersion + '\'' +
                '}';
    }
}
