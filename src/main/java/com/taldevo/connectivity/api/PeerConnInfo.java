/*
 * Parcelable description of a link to a peer: remote and local IP addresses, an integer protocol
 * code, a name and an Android NetworkInfo.State. toProtocolCode and fromProtocolCode translate
 * between ConnectionTechnology and the TYPE_ constants. Parceling writes each address as a
 * presence flag plus its textual form via Guava InetAddresses and the state by enum name, and the
 * Parcel constructor reads the same order back. equals and hashCode both use all five fields.
 */
package com.taldevo.connectivity.api;

import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.net.InetAddresses;

import java.net.InetAddress;

public class PeerConnInfo implements Parcelable {

    public static final int TYPE_NETCAST = 1;
    public static final int TYPE_MIRACAST = 2;
    public static final int TYPE_WIFIAP = 3;
    public static final Creator<PeerConnInfo> CREATOR = new PeerConnInfoCreator();
    private InetAddress ipAddress;
    private InetAddress localIpAddress;
    private int protocol;
    private String name;
    private NetworkInfo.State state;

    /**
     * Technologies without a mapping return -1, which fromProtocolCode turns back into null.
     */
    public static int toProtocolCode(ConnectionTechnology tech) {
        switch (tech) {
            case WIFIAP:
                return TYPE_WIFIAP;
            case MIRACAST:
                return TYPE_MIRACAST;
            case NETCAST:
                return TYPE_NETCAST;
            default:
                return -1;
        }
    }

    /**
     * Any code other than the three TYPE_ constants, e.g. 0 or -1, returns null.
     */
    public static ConnectionTechnology fromProtocolCode(int tech) {
        ConnectionTechnology protocol = null;
        switch (tech) {
            case TYPE_WIFIAP:
                protocol = ConnectionTechnology.WIFIAP;
                break;
            case TYPE_MIRACAST:
                protocol = ConnectionTechnology.MIRACAST;
                break;
            case TYPE_NETCAST:
                protocol = ConnectionTechnology.NETCAST;
                break;
        }
        return protocol;
    }

    public PeerConnInfo(InetAddress ipAddress, InetAddress localIpAddress,
                        int protocol, String name, NetworkInfo.State state) {
        this.ipAddress = ipAddress;
        this.localIpAddress = localIpAddress;
        this.protocol = protocol;
        this.name = name;
        this.state = state;
    }

    public NetworkInfo.State getState() {
        return state;
    }

    public InetAddress getIpAddress() {
        return this.ipAddress;
    }

    public InetAddress getLocalIpAddress() {
        return this.localIpAddress;
    }

    public int getProtocol() {
        return this.protocol;
    }

    @Deprecated
    public String getName() {
        return this.name;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public PeerConnInfo(Parcel in) {
        if (in.readInt() == 1) {
            this.ipAddress = InetAddresses.forString(in.readString());
        }
        if (in.readInt() == 1) {
            this.localIpAddress = InetAddresses.forString(in.readString());
        }
        this.protocol = in.readInt();
        this.name = in.readString();
        // valueOf throws IllegalArgumentException if the parcelled name is not a NetworkInfo.State
        // constant.
        this.state = NetworkInfo.State.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.ipAddress != null) {
            dest.writeInt(1);
            // toAddrString produces the literal form that forString in the Parcel constructor
            // parses back.
            dest.writeString(InetAddresses.toAddrString(this.ipAddress));
        } else {
            dest.writeInt(0);
        }
        if (this.localIpAddress != null) {
            dest.writeInt(1);
            dest.writeString(InetAddresses.toAddrString(this.localIpAddress));
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(this.protocol);
        dest.writeString(this.name);
        // Writing the name rather than the ordinal keeps the value stable if NetworkInfo.State's
        // constants are reordered.
        dest.writeString(this.state.name());
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o != null && getClass() == o.getClass()) {
                PeerConnInfo that = (PeerConnInfo) o;
                // Protocol is compared first; the addresses and name are then compared
                // null-safely, and the state by identity since it is an enum.
                if (this.protocol != that.protocol) {
                    return false;
                } else {
                    if (this.ipAddress != null) {
                        if (!this.ipAddress.equals(that.ipAddress)) {
                            return false;
                        }
                    } else if (that.ipAddress != null) {
                        return false;
                    }
                    if (this.localIpAddress != null) {
                        if (!this.localIpAddress.equals(that.localIpAddress)) {
                            return false;
                        }
                    } else if (that.localIpAddress != null) {
                        return false;
                    }
                    if (this.name != null) {
                        if (!this.name.equals(that.name)) {
                            return false;
                        }
                    } else if (that.name != null) {
                        return false;
                    }
                    return this.state == that.state;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result;
        // Folds in the same five fields equals compares, with the usual multiplier 31, so equal
        // objects hash equally.
        result = (this.state != null) ? this.state.hashCode() : 0;
        result = 31 * result + ((this.ipAddress != null) ? this.ipAddress.hashCode() : 0);
        result = 31 * result + ((this.localIpAddress != null) ? this.localIpAddress.hashCode() : 0);
        result = 31 * result + this.protocol;
        result = 31 * result + ((this.name != null) ? this.name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PeerConnInfo{mState=" + this.state + ", mIpAddress="
                + this.ipAddress + ", mLocalIpAddress=" + this.localIpAddress
                + ", mProtocol=" + this.protocol + ", mName='" + this.name + '\'' + '}';
    }

    private PeerConnInfo() {
    }

}
